// Stand-in for the IDE host's actions: an action with the shortcut that invokes it.
package com.intellij.openapi.actionSystem

abstract class AnAction {
  var shortcutSet: ShortcutSet = ShortcutSet()

  open fun actionPerformed() {}
}
