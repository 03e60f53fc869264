/*
 * Turns a label into rich text carrying its text, foreground colour and displayed mnemonic index.
 * The text is read once, while the default properties follow the label as the options allow.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.setTextFrom
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil

import javax.swing.JLabel

class JLabelConverter : RdConverter<JLabel> {
  override fun convert(component: JLabel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    val text = BeRichText()
    text.setTextFrom(component.text, component.foreground, component.displayedMnemonicIndex)
    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, text, lifetime)
    return text
  }
}
