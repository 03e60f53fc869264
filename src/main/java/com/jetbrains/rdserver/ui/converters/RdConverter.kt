package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.util.ClassExtension
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil

import java.awt.Component

import javax.swing.JComponent

/** Turns a Swing component into the model of the control that the client draws in its place. */
interface RdConverter<T : Component> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
}

private val converters = ClassExtension<RdConverter<*>>("com.jetbrains.rdserver.rdConverter")

/**
 * The model of this component, made by the converter that plugin.xml registers for its class (or
 * the nearest superclass), with the border and, where the context asks for them, the size
 * constraints of the component. The model follows the component while [lifetime] lasts.
 */
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  @Suppress("UNCHECKED_CAST")
  val converter = converters.forClass(javaClass) as RdConverter<Component>?
                  ?: throw IllegalArgumentException("No converter is registered for ${javaClass.name}")
  val control = converter.convert(this, trackOptions, lifetime)
  if (this !is JComponent) return control
  return with(ComponentConverterUtil) {
    control.withBorder(this@toBeModel, trackOptions.sourceContext).withSizeConstraints(this@toBeModel, trackOptions.sourceContext)
  }
}
