// Stand-in for the IDE host's code insight colour keys.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.editor.markup.TextAttributes
import java.awt.Color

object CodeInsightColors {
  /**
   * The host's colour scheme supplies these colours; here they are fixed.
   */
  @JvmField
  val HYPERLINK_ATTRIBUTES: TextAttributesKey = TextAttributesKey.createTextAttributesKey("HYPERLINK_ATTRIBUTES", TextAttributes(Color.BLUE))

  @JvmField
  val FOLLOWED_HYPERLINK_ATTRIBUTES: TextAttributesKey =
    TextAttributesKey.createTextAttributesKey("FOLLOWED_HYPERLINK_ATTRIBUTES", TextAttributes(Color.MAGENTA))
}
