// Stand-in for the IDE host's documents: a text split into lines.
package com.intellij.openapi.editor

interface Document {
  val text: String
  val lineCount: Int
  fun getLineStartOffset(line: Int): Int
  fun getLineEndOffset(line: Int): Int
}
