// Stand-in for the IDE host's text attributes: how a piece of text is drawn.
package com.intellij.openapi.editor.markup

import java.awt.Color

data class TextAttributes(val foregroundColor: Color? = null, val backgroundColor: Color? = null)
