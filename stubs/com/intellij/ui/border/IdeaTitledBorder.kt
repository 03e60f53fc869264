// Stand-in for the IDE host's titled border: a title line, the insets inside and outside it.
package com.intellij.ui.border

import java.awt.Component
import java.awt.Insets
import javax.swing.border.TitledBorder

class IdeaTitledBorder(title: String, val insideInsets: Insets, val outsideInsets: Insets) : TitledBorder(title) {
  override fun getBorderInsets(c: Component?): Insets = Insets(insideInsets.top + outsideInsets.top, insideInsets.left + outsideInsets.left,
                                                              insideInsets.bottom + outsideInsets.bottom, insideInsets.right + outsideInsets.right)
}
