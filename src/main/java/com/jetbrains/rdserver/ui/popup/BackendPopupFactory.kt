package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.BalloonBuilder
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupChooserBuilder

import javax.swing.JComponent
import javax.swing.JList

/** The popup factory of a remote client: its popups and balloons show on the client. */
class BackendPopupFactory(private val session: ClientAppSession) : JBPopupFactory() {
  override fun <T> createListPopupBuilder(list: JList<T>): PopupChooserBuilder<T> = BackendBePopupChooserBuilder(session, list)

  override fun createBalloonBuilder(content: JComponent): BalloonBuilder = BackendBalloonBuilder(session, content)
}
