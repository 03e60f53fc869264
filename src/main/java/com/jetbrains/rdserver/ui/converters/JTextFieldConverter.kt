/*
 * Converts a text field into a text box and keeps the two texts equal both ways. A client edit is
 * written into the field between the options' before and after hooks. Each document insert, remove
 * or attribute change copies the whole field text to the box.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil

import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class JTextFieldConverter : RdConverter<JTextField> {
  override fun convert(component: JTextField, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    val textBox = BeTextBox()
    textBox.text.set(component.text)
    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, textBox, lifetime)

    textBox.text.change.advise(lifetime) { text ->
      if (trackOptions.modelChangeTrack && text != component.text) {
        trackOptions.beforeModelChange?.invoke()
        component.text = text
        trackOptions.afterModelChange?.invoke()
      }
    }

    if (trackOptions.componentChangeTrack) {
      val documentListener = object : DocumentListener {
        override fun insertUpdate(e: DocumentEvent?) = textBox.text.set(component.text)

        override fun removeUpdate(e: DocumentEvent?) = textBox.text.set(component.text)

        override fun changedUpdate(e: DocumentEvent?) = textBox.text.set(component.text)
      }
      lifetime.bracketIfAlive({ component.document.addDocumentListener(documentListener) },
                              { component.document.removeDocumentListener(documentListener) })
    }
    return textBox
  }
}
