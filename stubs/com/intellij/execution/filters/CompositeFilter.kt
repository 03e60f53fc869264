// Stand-in for the IDE host's composite console filter: runs several filters as one.
package com.intellij.execution.filters

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project

/**
 * Project is ignored here; the host uses it to skip non-dumb-aware filters while indexing.
 */
class CompositeFilter(@Suppress("UNUSED_PARAMETER") project: Project, filters: List<Filter>) : Filter, FilterMixin {
  private val filters = filters.toList()

  override fun applyFilter(line: String, entireLength: Int): Filter.Result? =
    filters.flatMap { it.applyFilter(line, entireLength)?.resultItems.orEmpty() }.takeIf { it.isNotEmpty() }?.let { Filter.Result(it) }

  override fun shouldRunHeavy(): Boolean = filters.any { it is FilterMixin && it.shouldRunHeavy() }

  override fun applyHeavyFilter(copiedFragment: Document, startOffset: Int, startLineNumber: Int, consumer: (Filter.Result) -> Unit) {
    for (filter in filters) {
      if (filter is FilterMixin && filter.shouldRunHeavy()) filter.applyHeavyFilter(copiedFragment, startOffset, startLineNumber, consumer)
    }
  }
}
