package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.BeUiModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.core.protocol

/** Holds the model of the popups that a remote client shows; popups live no longer than it. */
class BackendPopupModelHost(session: ClientAppSession) : LifetimedService() {
  val uiModel: BeUiModel = session.protocol.getOrCreateExtension(BeUiModel::class) { BeUiModel() }

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.service()
  }
}
