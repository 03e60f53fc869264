package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.rd.ide.model.BeBalloonSettings

import javax.swing.JComponent

/** The content of a balloon and the settings that the client shows it with. */
class RdBalloonSettings(val content: JComponent) {
  private val model = BeBalloonSettings()

  fun setTitle(title: String?) = model.title.set(title)

  fun toBeModel(): BeBalloonSettings = model
}
