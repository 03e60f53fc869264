// Stand-in for the IDE host's chooser popup builder over a list, table or tree: the setters keep
// what the chooser component itself holds (selection, renderer, font) and the values its getters
// return; the popup it creates is a plain host popup that shows no window.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.ui.GenericListComponentUpdater
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.ui.JBSplitter
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.intellij.util.Processor
import java.awt.Component
import java.awt.Dimension
import java.awt.Font
import java.awt.event.ActionListener
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.ListCellRenderer

open class PopupChooserBuilder<T> private constructor(private val chooser: JComponent) : IPopupChooserBuilder<T> {
  private var visibleRowCount = 15
  private var itemsNamer: Function<in T, String>? = null
  private var autoselectOnMouseMove = true
  private var autoPackHeightOnFiltering = true

  constructor(list: JList<T>) : this(list as JComponent)
  constructor(table: JTable) : this(table as JComponent)
  constructor(tree: JTree) : this(tree as JComponent)

  @Suppress("UNCHECKED_CAST")
  private val list: JList<T>? get() = chooser as? JList<T>

  /**
   * Every setter here that only returns this drops its argument (title, callbacks, components,
   * sizes, keys, listeners, cancel rules), while the IDE's builder keeps them for the popup it
   * creates; only the namer, selection mode, preselected value, font, renderer, visible row count
   * and the two auto flags take effect.
   */
  open fun setTitle(title: String): PopupChooserBuilder<T> = this
  open fun setItemChosenCallback(callback: Consumer<in T>): IPopupChooserBuilder<T> = this
  open fun setItemsChosenCallback(callback: Consumer<in Set<T>>): IPopupChooserBuilder<T> = this
  open fun setItemChosenCallback(runnable: Runnable): PopupChooserBuilder<T> = this
  open fun setSouthComponent(cmp: JComponent): PopupChooserBuilder<T> = this
  open fun setCouldPin(callback: Processor<in JBPopup>?): PopupChooserBuilder<T> = this
  open fun setRequestFocus(requestFocus: Boolean): PopupChooserBuilder<T> = this
  open fun setResizable(forceResizable: Boolean): PopupChooserBuilder<T> = this
  open fun setMovable(forceMovable: Boolean): PopupChooserBuilder<T> = this
  open fun setDimensionServiceKey(key: String?): PopupChooserBuilder<T> = this
  open fun setUseDimensionServiceForXYLocation(use: Boolean): PopupChooserBuilder<T> = this
  open fun setCommandButton(commandButton: ActiveComponent): PopupChooserBuilder<T> = this
  open fun setModalContext(modalContext: Boolean): PopupChooserBuilder<T> = this
  open fun setMinSize(dimension: Dimension?): PopupChooserBuilder<T> = this
  open fun registerKeyboardAction(keyStroke: KeyStroke?, actionListener: ActionListener?): PopupChooserBuilder<T> = this
  open fun setCancelKeyEnabled(enabled: Boolean): PopupChooserBuilder<T> = this
  open fun setCancelCallback(callback: Computable<Boolean>?): PopupChooserBuilder<T> = this
  open fun setCancelOnClickOutside(cancelOnClickOutside: Boolean): PopupChooserBuilder<T> = this
  open fun setSettingButton(button: Component?): PopupChooserBuilder<T> = this
  open fun addListener(listener: JBPopupListener?): PopupChooserBuilder<T> = this
  open fun setFilteringEnabled(namer: Function<Any?, String>?): PopupChooserBuilder<T> = this
  open fun setNamerForFiltering(namer: Function<in T, String>?): PopupChooserBuilder<T> = apply { itemsNamer = namer }
  open fun setFilterAlwaysVisible(state: Boolean): PopupChooserBuilder<T> = this
  open fun setAutoSelectIfEmpty(autoSelect: Boolean): PopupChooserBuilder<T> = this
  open fun setSelectionMode(selection: Int): IPopupChooserBuilder<T> = apply { list?.selectionMode = selection }
  open fun setSelectedValue(preselection: T, shouldScroll: Boolean): IPopupChooserBuilder<T> =
    apply { list?.setSelectedValue(preselection, shouldScroll) }
  open fun setItemSelectedCallback(c: Consumer<in T>?): IPopupChooserBuilder<T> = this
  open fun setFont(f: Font?): IPopupChooserBuilder<T> = apply { chooser.font = f }
  open fun setRenderer(renderer: ListCellRenderer<in T>?): IPopupChooserBuilder<T> = apply { list?.cellRenderer = renderer }
  open fun getBackgroundUpdater(): GenericListComponentUpdater<T>? = null
  open fun withHintUpdateSupply(): IPopupChooserBuilder<T> = this
  open fun addAdditionalChooseKeystroke(keyStroke: KeyStroke?): PopupChooserBuilder<T> = this
  open fun setContentSplitter(splitter: JBSplitter): PopupChooserBuilder<T> = this
  open fun setAdText(ad: String?): PopupChooserBuilder<T> = this
  open fun setAccessibleName(title: String?): IPopupChooserBuilder<T> = this
  open fun getVisibleRowCount(): Int = visibleRowCount
  open fun setVisibleRowCount(visibleRowCount: Int): IPopupChooserBuilder<T> = apply { this.visibleRowCount = visibleRowCount }
  open fun setCloseOnEnter(closeOnEnter: Boolean): PopupChooserBuilder<T> = this
  open fun setFocusOwners(focusOwners: Array<out Component>): PopupChooserBuilder<T> = this
  open fun setAdText(ad: String?, alignment: Int): PopupChooserBuilder<T> = this
  open fun getItemsNamer(): Function<in T, String>? = itemsNamer
  open fun getChooserComponent(): JComponent = chooser
  open fun setEastComponent(cmp: JComponent): PopupChooserBuilder<T> = this
  open fun setAlpha(alpha: Float): PopupChooserBuilder<T> = this
  open fun setMayBeParent(mayBeParent: Boolean): PopupChooserBuilder<T> = this
  open fun getPreferableFocusComponent(): JComponent = chooser
  protected open fun addCenterComponentToContentPane(contentPane: JPanel?, component: JComponent?) {
    if (component != null) contentPane?.add(component)
  }
  open fun setAutoselectOnMouseMove(doAutoSelect: Boolean): PopupChooserBuilder<T> = apply { autoselectOnMouseMove = doAutoSelect }
  open fun isAutoselectOnMouseMove(): Boolean = autoselectOnMouseMove
  open fun setCancelOnWindowDeactivation(cancelOnWindowDeactivation: Boolean): PopupChooserBuilder<T> = this
  open fun setCancelOnOtherWindowOpen(cancelOnWindow: Boolean): IPopupChooserBuilder<T> = this
  open fun setAutoPackHeightOnFiltering(autoPackHeightOnFiltering: Boolean): IPopupChooserBuilder<T> =
    apply { this.autoPackHeightOnFiltering = autoPackHeightOnFiltering }
  open fun isAutoPackHeightOnFiltering(): Boolean = autoPackHeightOnFiltering

  /**
   * Unlike the IDE's popup, this one opens no window and ignores the builder's settings: show
   * ignores the point, showing only marks it visible unless it was disposed, and after cancel or
   * dispose it stays hidden for good.
   */
  override fun createPopup(): JBPopup = object : JBPopup {
    private var visible = false
    private var disposed = false

    override fun show(point: RelativePoint) = showInFocusCenter()
    override fun showInFocusCenter() {
      visible = !disposed
    }
    override fun cancel() = dispose()
    override fun isVisible(): Boolean = visible
    override fun isDisposed(): Boolean = disposed
    override fun dispose() {
      visible = false
      disposed = true
    }
  }
}
