// Stand-in for the IDE host's documents: the text of an open file, split into lines.
package com.intellij.openapi.editor

import com.intellij.openapi.util.UserDataHolderBase

open class Document(open val text: String = "") : UserDataHolderBase() {
  private val lineStarts by lazy { listOf(0) + text.indices.filter { text[it] == '\n' }.map { it + 1 } }

  val lineCount: Int get() = lineStarts.size
  fun getLineStartOffset(line: Int): Int = lineStarts[line]
  fun getLineEndOffset(line: Int): Int = if (line + 1 < lineStarts.size) lineStarts[line + 1] - 1 else text.length
}
