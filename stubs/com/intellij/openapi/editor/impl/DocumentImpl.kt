// Stand-in for the IDE host's document implementation: holds the text and where each line starts.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Document

class DocumentImpl(text: CharSequence, @Suppress("UNUSED_PARAMETER") acceptSlashR: Boolean) : Document {
  override val text: String = text.toString()
  private val lineStarts = listOf(0) + this.text.indices.filter { this.text[it] == '\n' }.map { it + 1 }
  var isReadOnly: Boolean = false
    private set

  fun setReadOnly(isReadOnly: Boolean) {
    this.isReadOnly = isReadOnly
  }

  override val lineCount: Int get() = lineStarts.size
  override fun getLineStartOffset(line: Int): Int = lineStarts[line]
  override fun getLineEndOffset(line: Int): Int = if (line + 1 < lineStarts.size) lineStarts[line + 1] - 1 else text.length
}
