// Stand-in for the rd UI DSL's utilities: sizes in the client's unscaled units, popup positions.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.ui.popup.Balloon
import com.jetbrains.rd.ide.model.BePopupPosition
import kotlin.math.roundToInt

object BeUtil {
  /** The host's UI scale, from "sun.java2d.uiScale" (1 by default). */
  private val scale: Float = System.getProperty("sun.java2d.uiScale")?.toFloatOrNull() ?: 1f

  fun descale(value: Int): Int = (value / scale).roundToInt()

  fun toBePosition(position: Balloon.Position?): BePopupPosition? = when (position) {
    Balloon.Position.above -> BePopupPosition.Above
    Balloon.Position.below -> BePopupPosition.Below
    Balloon.Position.atLeft -> BePopupPosition.Left
    Balloon.Position.atRight -> BePopupPosition.Right
    null -> null
  }
}
