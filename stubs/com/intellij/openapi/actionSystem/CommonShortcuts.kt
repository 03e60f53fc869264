// Stand-in for the IDE host's common shortcuts.
package com.intellij.openapi.actionSystem

import java.awt.event.KeyEvent
import javax.swing.KeyStroke

object CommonShortcuts {
  @JvmField
  val ENTER: ShortcutSet = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))

  /**
   * Plain Up here; the host reads keymaps.
   */
  @JvmStatic
  fun getMoveUp(): ShortcutSet = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0))

  @JvmStatic
  fun getMoveDown(): ShortcutSet = ShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0))
}
