// Stand-in for the IDE host's console hyperlink support: the text of a document line.
package com.intellij.execution.impl

import com.intellij.openapi.editor.Document

object EditorHyperlinkSupport {
  @JvmStatic
  fun getLineText(document: Document, lineNumber: Int, includeEol: Boolean): String {
    val end = document.getLineEndOffset(lineNumber)
    return document.text.substring(document.getLineStartOffset(lineNumber), if (includeEol) minOf(end + 1, document.text.length) else end)
  }
}
