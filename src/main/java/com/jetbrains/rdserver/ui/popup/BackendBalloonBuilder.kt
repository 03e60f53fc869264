/*
 * Builds balloons for a remote client from a content component, keeping only the title;
 * createBalloon hands both to an RdBalloon for that session.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonBuilder
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import javax.swing.JComponent

internal class BackendBalloonBuilder(private val session: ClientAppSession, private val content: JComponent) : BalloonBuilder {
  private var title: String? = null

  override fun setTitle(title: String?): BalloonBuilder = apply { this.title = title }

  /**
   * Each call makes a new balloon with the title set so far.
   */
  override fun createBalloon(): Balloon = RdBalloon(session, RdBalloonSettings(content).also { it.setTitle(title) })
}
