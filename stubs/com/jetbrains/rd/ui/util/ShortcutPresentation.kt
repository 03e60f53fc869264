// Stand-in for the rd UI's helpers: a shortcut set as the texts the client shows, one per key stroke.
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.ShortcutSet
import java.awt.event.KeyEvent

fun getStringPresentation(shortcutSet: ShortcutSet): List<String>? = shortcutSet.keyStrokes.map { stroke ->
  val modifiers = KeyEvent.getModifiersExText(stroke.modifiers)
  if (modifiers.isEmpty()) KeyEvent.getKeyText(stroke.keyCode) else modifiers + "+" + KeyEvent.getKeyText(stroke.keyCode)
}
