/*
 * Converts a container of any kind by converting each child through its own registered converter
 * and stacking one child per row. For Swing components it also tracks visibility, enabled state,
 * focusability and tooltip.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil

import java.awt.Container

import javax.swing.JComponent

/** A container with no converter of its own becomes a column of its converted children. */
class ContainerConverter : RdConverter<Container> {
  override fun convert(component: Container, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    val grid = verticalGrid {
      // Children keep the container's order; an empty container gives an empty grid.
      for (child in component.components) {
        row { child.toBeModel(trackOptions, lifetime) }
      }
    }
    if (component is JComponent) {
      ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, grid, lifetime)
    }
    return grid
  }
}
