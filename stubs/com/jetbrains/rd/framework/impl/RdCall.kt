// Stand-in for the rd framework's calls and tasks: a call runs the handler that the other side
// set and hands back its task's result.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CompletableDeferred

class RdTask<T> {
  private val result = CompletableDeferred<T>()

  val isCompleted: Boolean get() = result.isCompleted

  fun set(value: T) {
    result.complete(value)
  }

  fun setException(error: Throwable) {
    result.completeExceptionally(error)
  }

  fun cancel() {
    result.cancel()
  }

  suspend fun await(): T = result.await()

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}

class RdCall<TReq, TRes> {
  @Volatile
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null

  /** The answering side sets how a request is handled; the lifetime ends when the answer is given or the caller stops waiting. */
  fun set(handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = handler
  }

  suspend fun startSuspending(request: TReq): TRes {
    val current = checkNotNull(handler) { "Nobody answers this call" }
    val lifetime = LifetimeDefinition()
    try {
      return current(lifetime, request).await()
    }
    finally {
      lifetime.terminate()
    }
  }
}
