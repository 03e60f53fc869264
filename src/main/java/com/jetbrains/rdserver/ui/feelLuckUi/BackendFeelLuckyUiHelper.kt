package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service

/** Runs the UI interactions of a remote client: tells which interaction the UI shown on the host right now belongs to. */
class BackendFeelLuckyUiHelper {
  /** The marker of the interaction that is running, null outside of one. */
  @Volatile
  var currentMarker: Any? = null
    private set

  fun <T> executeWithUiInteractionMarker(marker: Any, action: () -> T): T {
    val previous = currentMarker
    currentMarker = marker
    try {
      return action()
    }
    finally {
      currentMarker = previous
    }
  }

  /** Runs [action], which may show a component popup to the client, and returns its result. */
  fun <T> allowComponentPopup(action: () -> T): T = action()

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.service()
  }
}
