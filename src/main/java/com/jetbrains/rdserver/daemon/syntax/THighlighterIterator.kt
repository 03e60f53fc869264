package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Disposable

/** Walks a run of highlighters sorted by range; [current], [start], [end] and [textAttributesKeys] are those of the one it stands at. */
interface THighlighterIterator<T> : Disposable {
  val current: T
  val start: Int
  val end: Int
  val textAttributesKeys: Array<TextAttributesKey>?

  fun atEnd(): Boolean
  fun advance()
}

/** Walks range highlighters, given sorted by range, with the attribute keys that each one carries. */
class RangeHighlighterIterator(private val highlighters: List<RangeHighlighter>) : THighlighterIterator<RangeHighlighter> {
  private var index = 0

  override val current: RangeHighlighter get() = highlighters[index]
  override val start: Int get() = current.startOffset
  override val end: Int get() = current.endOffset
  override val textAttributesKeys: Array<TextAttributesKey>? get() = current.textAttributesKeys

  override fun atEnd(): Boolean = index >= highlighters.size

  override fun advance() {
    index++
  }

  override fun dispose() {
  }
}
