package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service

/** Runs the UI interactions of a remote client's session. */
class BackendFeelLuckyUiHelper {
  /** Runs [action], which may show a component popup to the client, and returns its result. */
  fun <T> allowComponentPopup(action: () -> T): T = action()

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.service()
  }
}
