/*
 * Converts a list into a tree grid with one line per model element under the fake root, each
 * showing the renderer's component converted without tracking. Selection is kept in step both
 * ways: a client change to a line's flag adds or removes that index in the list, and a list
 * selection event resets every line's flag from the list.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil

import javax.swing.JList
import javax.swing.event.ListSelectionListener

/** A list becomes a grid with a line for each element; the selection follows on both sides. */
class JListConverter<T> : RdConverter<JList<T>> {
  override fun convert(component: JList<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    val grid = BeTreeGrid()
    // Cell components are converted once, in the tree-grid context, with component tracking off.
    val cellOptions = TrackOptions(trackOptions.session, false, sourceContext = BeConversionContext.TREE_GRID)
    val lines = (0 until component.model.size).map { index ->
      val renderer = component.cellRenderer.getListCellRendererComponent(component, component.model.getElementAt(index), index, false, false)
      BeTreeGridLine(listOf(renderer.toBeModel(cellOptions, lifetime))).apply { isSelected.set(component.isSelectedIndex(index)) }
    }
    grid.fakeRoot.children.addAll(lines)
    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, grid, lifetime)

    lines.forEachIndexed { index, line ->
      line.isSelected.change.advise(lifetime) { selected ->
        if (trackOptions.modelChangeTrack && selected != component.isSelectedIndex(index)) {
          trackOptions.beforeModelChange?.invoke()
          if (selected) component.addSelectionInterval(index, index) else component.removeSelectionInterval(index, index)
          trackOptions.afterModelChange?.invoke()
        }
      }
    }

    if (trackOptions.componentChangeTrack) {
      val selectionListener = ListSelectionListener {
        lines.forEachIndexed { index, line -> line.isSelected.set(component.isSelectedIndex(index)) }
      }
      lifetime.bracketIfAlive({ component.addListSelectionListener(selectionListener) },
                              { component.removeListSelectionListener(selectionListener) })
    }
    return grid
  }
}
