// Stand-in for the IDE host's shortcut sets: the key strokes that trigger an action.
package com.intellij.openapi.actionSystem

import javax.swing.KeyStroke

open class ShortcutSet(vararg val keyStrokes: KeyStroke)
