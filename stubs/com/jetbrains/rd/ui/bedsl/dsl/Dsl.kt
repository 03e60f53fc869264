// Stand-in for the rd UI DSL that builds the client's control models.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeSize
import com.jetbrains.rd.util.lifetime.Lifetime

/** A combo box of [items] shown by [presentation], [default] selected; a choice on the client calls [onChange] with its item. */
fun <T> combobox(lifetime: Lifetime, items: List<T>, default: T, id: String, onChange: (T) -> Unit,
                 presentation: (T) -> BeControl): BeComboBox = BeComboBox().apply {
  controlId.set(id)
  values.addAll(items.map(presentation))
  selectedIndex.set(items.indexOf(default))
  selectedIndex.change.advise(lifetime) { index -> items.getOrNull(index)?.let(onChange) }
}

fun label(text: String): BeLabel = BeLabel().apply { this.text.set(text) }

class BeGridBuilder {
  internal val items = mutableListOf<BeControl>()

  fun row(item: () -> BeControl) {
    items.add(item())
  }
}

/** A grid of one column, a row for each [BeGridBuilder.row]. */
fun verticalGrid(build: BeGridBuilder.() -> Unit): BeGrid = BeGrid(BeGridBuilder().apply(build).items)

fun <T : BeControl> T.withBorder(border: BeBorder): T = apply { this.border.set(border) }

fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { this.margin.set(margin) }

fun <T : BeControl> T.withPreferredSize(width: Int, height: Int): T = apply { preferredSize.set(BeSize(width, height)) }

fun <T : BeControl> T.withMaxSize(maxWidth: Int, maxHeight: Int): T = apply { maxSize.set(BeSize(maxWidth, maxHeight)) }

fun <T : BeControl> T.withMinSize(minWidth: Int, minHeight: Int): T = apply { minSize.set(BeSize(minWidth, minHeight)) }
