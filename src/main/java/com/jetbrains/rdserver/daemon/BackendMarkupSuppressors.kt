package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** Holds back the markup updates for one client while the backend changes its documents. */
class BackendMarkupSuppressors {
  class MarkupSuppressor {
    private val reasons = CopyOnWriteArrayList<String>()

    val isSuppressed: Boolean get() = reasons.isNotEmpty()

    /** Suppresses the markup until [lifetime] ends. */
    fun suppress(lifetime: Lifetime, reason: String) {
      reasons.add(reason)
      lifetime.onTermination { reasons.remove(reason) }
    }
  }

  /** Suppresses the markup of all documents. */
  val globalSuppressor: MarkupSuppressor = MarkupSuppressor()

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors =
      session.getService(BackendMarkupSuppressors::class.java)!!
  }
}
