// Stand-in for the IDE host's scroll pane.
package com.intellij.ui.components

import javax.swing.JScrollPane

open class JBScrollPane : JScrollPane()
