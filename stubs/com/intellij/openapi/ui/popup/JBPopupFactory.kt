// Stand-in for the IDE host's popup factory: the one that the current client's session registers.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.components.service
import javax.swing.JComponent
import javax.swing.JList

abstract class JBPopupFactory {
  abstract fun <T> createListPopupBuilder(list: JList<T>): PopupChooserBuilder<T>

  abstract fun createBalloonBuilder(content: JComponent): BalloonBuilder

  companion object {
    @JvmStatic
    fun getInstance(): JBPopupFactory = ApplicationManager.getApplication().currentSession.service()
  }
}
