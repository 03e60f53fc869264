// Stand-in for the IDE host's new-item popup panel: a name field on top, the action run on apply.
package com.intellij.ide.ui.newItemPopup

import com.intellij.util.Consumer
import java.awt.BorderLayout
import java.awt.event.InputEvent
import javax.swing.JPanel
import javax.swing.JTextField

open class NewItemSimplePopupPanel : JPanel(BorderLayout()) {
  var applyAction: Consumer<InputEvent?> = Consumer { }

  init {
    add(JTextField(), BorderLayout.NORTH)
  }
}
