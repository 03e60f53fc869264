// Stand-in for the IDE host's active component (a button of a popup's toolbar).
package com.intellij.ui

import javax.swing.JComponent

interface ActiveComponent {
  fun getComponent(): JComponent
}
