// Stand-in for the rd platform's patch engine: the changes for one client are collected in
// sessions, and the patch of a session that closes is sent to the client.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.CompletableDeferred

interface PatchEngine {
  /** The scope of the innermost open session; without one, each change is sent on its own. */
  val currentChangeScope: ChangeScope

  /** Opens a session; its patch is sent to the client when it closes if [sendOnClose]. */
  fun openAccumulatingSession(sendOnClose: Boolean, debugName: String, clientSession: ClientAppSession? = null): PatchSessionToken

  fun closeCurrentSession(debugName: String)
}

class PatchSession internal constructor(internal val sendOnClose: Boolean) {
  private val items = mutableListOf<RdPatchItem>()
  private val completed = CompletableDeferred<Unit>()

  val changeScope: ChangeScope = ChangeScope { synchronized(items) { items.add(it) } }

  internal fun buildPatch(): RdPatch = synchronized(items) { RdPatch(items.toList()).also { items.clear() } }

  internal fun complete() = completed.complete(Unit)

  /** Returns once the session is closed. */
  suspend fun awaitCompleted() = completed.await()
}

class PatchSessionToken(val session: PatchSession)

class RdPatchEngine : PatchEngine {
  private val sessions = ArrayDeque<PatchSession>()

  /** Fires each patch sent to the client. */
  val sentPatches = Signal<RdPatch>()

  val currentSession: PatchSession? get() = synchronized(sessions) { sessions.lastOrNull() }

  override val currentChangeScope: ChangeScope
    get() = currentSession?.changeScope ?: ChangeScope { sentPatches.fire(RdPatch(listOf(it))) }

  override fun openAccumulatingSession(sendOnClose: Boolean, debugName: String, clientSession: ClientAppSession?): PatchSessionToken =
    PatchSessionToken(PatchSession(sendOnClose).also { synchronized(sessions) { sessions.addLast(it) } })

  override fun closeCurrentSession(debugName: String) {
    val session = synchronized(sessions) { sessions.removeLastOrNull() } ?: error("No patch session to close: $debugName")
    val patch = session.buildPatch()
    if (session.sendOnClose && patch.items.isNotEmpty()) sentPatches.fire(patch)
    session.complete()
  }
}
