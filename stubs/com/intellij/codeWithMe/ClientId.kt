// Stand-in for the IDE host's client ids: the id of the client (local or remote) that the current
// thread or coroutine works for.
package com.intellij.codeWithMe

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  override fun toString(): String = value

  companion object {
    @JvmStatic
    val localId: ClientId = ClientId("Host")

    private val currentId = ThreadLocal<ClientId?>()

    @JvmStatic
    val current: ClientId get() = currentId.get() ?: localId

    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }

    @JvmStatic
    fun coroutineContext(): CoroutineContext = current.asContextElement()

    internal fun swap(clientId: ClientId?): ClientId? = currentId.get().also { currentId.set(clientId) }
  }
}

private class ClientIdElement(private val clientId: ClientId) : ThreadContextElement<ClientId?> {
  companion object Key : CoroutineContext.Key<ClientIdElement>

  override val key: CoroutineContext.Key<*> get() = Key
  override fun updateThreadContext(context: CoroutineContext): ClientId? = ClientId.swap(clientId)
  override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId?) {
    ClientId.swap(oldState)
  }
}

fun ClientId.asContextElement(): CoroutineContext = ClientIdElement(this)
