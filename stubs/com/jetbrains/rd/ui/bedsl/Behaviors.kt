// Stand-in for the rd UI DSL's behaviours: shortcuts and double clicks that the client reports.
package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeCustomShortcut
import com.jetbrains.rd.util.lifetime.Lifetime

/** Runs [action] when the client reports one of the key strokes of [shortcut] on this control. */
fun <T : BeControl> T.withCustomShortcut(lifetime: Lifetime, shortcut: ShortcutSet, consume: Boolean, action: () -> Unit): T {
  val model = BeCustomShortcut(shortcut.keyStrokes.map { it.toString() }, consume)
  model.action.advise(lifetime) { action() }
  lifetime.bracketIfAlive({ customShortcuts.add(model) }, { customShortcuts.remove(model) })
  return this
}

/** Wraps the control so that a double click on the client runs [action]. */
fun BeControl.withDoubleClick(lifetime: Lifetime, action: () -> Unit): BeBehaviorControl =
  BeBehaviorControl(this).also { wrapper -> wrapper.doubleClick.advise(lifetime) { action() } }
