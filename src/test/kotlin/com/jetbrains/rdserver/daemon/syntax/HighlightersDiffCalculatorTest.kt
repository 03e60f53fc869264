/*
 * Tests the highlighter diff and the draining of highlighter iterators. calculateDiff returns the
 * highlighters found only in the old run and only in the new run, and toList must dispose its
 * iterator even when reading throws.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.UserDataHolder
import com.intellij.openapi.util.UserDataHolderBase
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

private val KEYWORD = TextAttributesKey.createTextAttributesKey("TEST_KEYWORD")
private val STRING = TextAttributesKey.createTextAttributesKey("TEST_STRING")

/**
 * A highlighter with just a range and attribute keys; toString prints the half-open range so that
 * failed assertions show which one differs.
 */
private class Highlighter(override val startOffset: Int, override val endOffset: Int, vararg keys: TextAttributesKey)
  : RangeHighlighter, UserDataHolder by UserDataHolderBase() {
  init {
    textAttributesKeys = arrayOf(*keys)
  }

  override fun toString() = "[$startOffset, $endOffset)"
}

class HighlightersDiffCalculatorTest {
  @Test
  fun `the diff keeps what was removed and added, equal range and keys skipped`() {
    val same = Highlighter(0, 5, KEYWORD) to Highlighter(0, 5, KEYWORD)
    // The same range with another key counts as a change, so both sides keep it.
    val rekeyed = Highlighter(10, 20, KEYWORD) to Highlighter(10, 20, STRING)
    val removed = Highlighter(30, 40, KEYWORD)
    val added = Highlighter(50, 60, STRING)
    val (old, new) = calculateDiff(RangeHighlighterIterator(listOf(same.first, rekeyed.first, removed)),
                                   RangeHighlighterIterator(listOf(same.second, rekeyed.second, added)))
    assertEquals(listOf(rekeyed.first, removed), old)
    assertEquals(listOf(rekeyed.second, added), new)
  }

  @Test
  fun `toList drains the iterator and disposes it, even when reading fails`() {
    val run = listOf(Highlighter(0, 1), Highlighter(2, 3))
    // Highlighters without keys come back in the same order.
    assertEquals(run, RangeHighlighterIterator(run).toList())

    var disposed = false
    // current throws at once and atEnd never becomes true, so toList fails on its first read.
    val failing = object : THighlighterIterator<Int> {
      override val current: Int get() = error("broken")
      override val start = 0
      override val end = 0
      override val textAttributesKeys: Array<TextAttributesKey>? = null
      override fun atEnd() = false
      override fun advance() {}
      override fun dispose() {
        disposed = true
      }
    }
    assertThrows(IllegalStateException::class.java) { failing.toList() }
    assertTrue(disposed)
  }
}
