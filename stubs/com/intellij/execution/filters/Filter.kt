// Stand-in for the IDE host's console filters: a filter finds hyperlinks and highlightings in a line of output.
package com.intellij.execution.filters

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.markup.TextAttributes

interface Filter {
  /** [entireLength] is the offset in the whole text where [line] ends. */
  fun applyFilter(line: String, entireLength: Int): Result?

  open class Result(val resultItems: List<ResultItem>)

  open class ResultItem(val highlightStartOffset: Int,
                        val highlightEndOffset: Int,
                        val hyperlinkInfo: HyperlinkInfo?,
                        val highlightAttributes: TextAttributes? = null,
                        val followedHyperlinkAttributes: TextAttributes? = null)
}

/** A filter that also has a heavy pass over the whole text. */
interface FilterMixin {
  fun shouldRunHeavy(): Boolean
  fun applyHeavyFilter(copiedFragment: Document, startOffset: Int, startLineNumber: Int, consumer: (Filter.Result) -> Unit)
}
