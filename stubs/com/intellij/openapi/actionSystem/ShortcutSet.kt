// Stand-in for the IDE host's shortcut sets: the key strokes that invoke an action.
package com.intellij.openapi.actionSystem

import javax.swing.KeyStroke

open class ShortcutSet(vararg keyStrokes: KeyStroke) {
  val keyStrokes: List<KeyStroke> = keyStrokes.toList()
}
