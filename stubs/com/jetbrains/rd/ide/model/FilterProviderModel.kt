// Stand-in for the shared protocol's console filter model: the client asks the host to run its
// console filters over a text and to navigate to a hyperlink that they found.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

/**
 * The answer to a filter request lists highlighters with start and end positions. A hyperlink
 * among them comes back, together with the text and filter kind, in a navigate request.
 */
enum class FilterKind { StackTrace, Console, All }

data class FilterRequest(val text: String, val filterKind: FilterKind)

data class FilterNavigateRequest(val text: String, val filterKind: FilterKind, val hyperlink: FilterHyperlinkModel)

abstract class FilterHighlighterModelBase {
  abstract val attributes: TextAttributesKeyModel
  abstract val id: Long
  abstract val properties: HighlighterPropertiesModel
  abstract val start: Int
  abstract val end: Int
}

data class FilterHighlighterModel(override val attributes: TextAttributesKeyModel,
                                  override val id: Long,
                                  override val properties: HighlighterPropertiesModel,
                                  override val start: Int,
                                  override val end: Int) : FilterHighlighterModelBase()

data class FilterHyperlinkModel(val includeInNavigation: Boolean,
                                override val attributes: TextAttributesKeyModel,
                                override val id: Long,
                                override val properties: HighlighterPropertiesModel,
                                override val start: Int,
                                override val end: Int) : FilterHighlighterModelBase()

class FilterProviderModel {
  val applyFilter = RdCall<FilterRequest, List<FilterHighlighterModelBase>>()
  val navigate = Signal<FilterNavigateRequest>()
}

val ProtocolProjectModel.filterProviderModel: FilterProviderModel
  get() = getOrCreateExtension(FilterProviderModel::class) { FilterProviderModel() }
