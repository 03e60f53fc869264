// Stand-in for the IDE host's splitter.
package com.intellij.ui

import javax.swing.JPanel

open class JBSplitter : JPanel()
