/*
 * Reads the items of a list, table or tree, turns them into a list content model for a popup, and
 * routes the client's selection and choice back to callbacks. The setters only store options and
 * callbacks. createContent reads them, so they must be set before it is called, and it takes the
 * items as they are at that moment. A table contributes the values of its first column; a tree
 * contributes the last path component of each visible row.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.BeFont
import com.jetbrains.rd.ide.model.BeListContent
import com.jetbrains.rd.ide.model.BeListPopupItem
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.toBeLabel

import java.awt.Font

import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/** The items of a popup's list, table or tree, and what happens when the client selects or chooses them. */
@Suppress("UNCHECKED_CAST")
class BeListPopupContentProvider<T> private constructor(private val component: JComponent) {
  private var itemChosenCallback: Consumer<in T>? = null
  private var itemsChosenCallback: Consumer<in Set<T>>? = null
  private var itemChosenRunnable: Runnable? = null
  private var itemSelectedCallback: Consumer<in T>? = null
  private var namer: Function<in T, String>? = null
  private var filterAlwaysVisible = false
  private var autoSelectIfEmpty = false
  private var scrollToPreselectedValue = true
  private var closeOnEnter = true
  private var autoselectOnMove = true
  private var font: Font? = null

  constructor(list: JList<T>) : this(list as JComponent)
  constructor(table: JTable) : this(table as JComponent)
  constructor(tree: JTree) : this(tree as JComponent)

  /** A popup of a list takes the keyboard focus, so that the client's keys select and filter. */
  fun modifySettings(settings: BePopupSettings) {
    settings.requestFocus = true
  }

  fun setItemChosenCallBack(callback: Consumer<in T>) {
    itemChosenCallback = callback
  }

  fun setItemsChosenCallBack(callback: Consumer<in Set<T>>) {
    itemsChosenCallback = callback
  }

  fun setItemChosenRunnable(runnable: Runnable) {
    itemChosenRunnable = runnable
  }

  fun setItemSelectedCallback(callback: Consumer<in T>?) {
    itemSelectedCallback = callback
  }

  fun setNamerForFiltering(namer: Function<in T, String>?) {
    this.namer = namer
  }

  fun setFilterAlwaysVisible(state: Boolean) {
    filterAlwaysVisible = state
  }

  fun setAutoSelectIfEmpty(autoSelect: Boolean) {
    autoSelectIfEmpty = autoSelect
  }

  fun setShouldScrollToPreselectedValue(shouldScroll: Boolean) {
    scrollToPreselectedValue = shouldScroll
  }

  fun setCloseOnEnter(closeOnEnter: Boolean) {
    this.closeOnEnter = closeOnEnter
  }

  fun setAutoselectOnMove(autoselectOnMove: Boolean) {
    this.autoselectOnMove = autoselectOnMove
  }

  fun setFont(font: Font?) {
    this.font = font
  }

  /**
   * For a tree only rows visible now count, since collapsed children have no row. A table with 3
   * rows gives the values at (0,0), (1,0) and (2,0).
   */
  private fun items(): List<T> = when (component) {
    is JList<*> -> (0 until component.model.size).map { component.model.getElementAt(it) as T }
    is JTable -> (0 until component.rowCount).map { component.getValueAt(it, 0) as T }
    is JTree -> (0 until component.rowCount).map { component.getPathForRow(it).lastPathComponent as T }
    else -> emptyList()
  }

  /**
   * -1 means nothing is selected, as each of the three components reports it.
   */
  private fun selectedIndex(): Int = when (component) {
    is JList<*> -> component.selectedIndex
    is JTable -> component.selectedRow
    is JTree -> component.leadSelectionRow
    else -> -1
  }

  private fun present(session: ClientAppSession, item: T, index: Int, lifetime: Lifetime): BeControl {
    // Only a list has a renderer to show; table and tree items show as a label of their toString.
    val list = component as? JList<T> ?: return item.toString().toBeLabel()
    val renderer = list.cellRenderer.getListCellRendererComponent(list, item, index, false, false)
    return renderer.toBeModel(TrackOptions(session, false, sourceContext = BeConversionContext.POPUP), lifetime)
  }

  /** The items as the client's model; while [lifetime] lasts, the client's selection and choice reach the callbacks. */
  fun createContent(session: ClientAppSession, lifetime: Lifetime): BeListContent {
    val items = items()
    // Each item carries the namer's name as its filter text, or null without a namer. The font's
    // family, size and style pass on as they are.
    val content = BeListContent(
      items = items.mapIndexed { index, item -> BeListPopupItem(present(session, item, index, lifetime), namer?.`fun`(item)) },
      filterAlwaysVisible = filterAlwaysVisible,
      autoSelectIfEmpty = autoSelectIfEmpty,
      scrollToSelection = scrollToPreselectedValue,
      closeOnEnter = closeOnEnter,
      autoselectOnMove = autoselectOnMove,
      font = font?.let { BeFont(it.family, it.size, it.style) },
    )
    // The component's current selection preselects; with no selection, -1 is sent.
    content.selectedIndex.set(selectedIndex())
    // An index outside the snapshot, such as -1, reaches no callback.
    content.selectedIndex.change.advise(lifetime) { index ->
      items.getOrNull(index)?.let { itemSelectedCallback?.consume(it) }
    }
    // Indices out of range are dropped, so choosing [0, 7] from three items gives only the first
    // item.
    content.choose.advise(lifetime) { indices -> choose(indices.mapNotNull { items.getOrNull(it) }) }
    return content
  }

  private fun choose(chosen: List<T>) {
    // An empty or all-invalid choice calls nothing.
    if (chosen.isEmpty()) {
      return
    }
    // Each single-item callback runs per item in the client's order, then the set callback, then
    // the runnable. Duplicate indices call the single callback twice but count once in the set.
    chosen.forEach { itemChosenCallback?.consume(it) }
    itemsChosenCallback?.consume(chosen.toSet())
    itemChosenRunnable?.run()
  }
}
