/*
 * Tests how general Swing component properties carry over into converted models: margins from
 * borders, preferred size by conversion context, mnemonics, colours, tooltips, visibility, enabled
 * state and titled borders. Each test converts a component with toBeModel under a guest session
 * and reads back the model's properties. The label helper supplies one fixed label whose values
 * the assertions compare against. The modal-context test calls ComponentConverterUtil directly,
 * without a session.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBUI
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeSize
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.converters.utils.ComponentConverterUtil.sendSyntheticClick
import com.jetbrains.rdserver.ui.shownText
import com.jetbrains.rdserver.ui.withGuest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.awt.Color
import java.awt.Dimension
import java.awt.Insets
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.border.EmptyBorder

class ComponentConverterUtilTest {
  /**
   * In this fixed label, EmptyBorder(top 1, left 2, bottom 3, right 4) becomes the margin and
   * 80×20 the preferred size. The mnemonic 'p' matches index 1 of "Open".
   */
  private fun label() = JLabel("Open").apply {
    displayedMnemonic = 'p'.code
    border = EmptyBorder(1, 2, 3, 4)
    preferredSize = Dimension(80, 20)
    toolTipText = "tip"
    foreground = Color.RED
  }

  @Test
  fun `a converted label gets its margins, size in a popup, mnemonic, colour and visibility`() = withGuest { session ->
    val label = label()
    val model = label.toBeModel(TrackOptions(session, sourceContext = BeConversionContext.POPUP), LifetimeDefinition()) as BeRichText
    // EmptyBorder takes its values as top, left, bottom, right, so the same four numbers reappear
    // regrouped under BeMargin's named fields.
    assertEquals(BeMargin(left = 2, top = 1, right = 4, bottom = 3), model.margin.value)
    assertEquals(BeSize(80, 20), model.preferredSize.value)
    // shortcutIndex is the position of the mnemonic letter inside "Open": 'p' is at index 1.
    assertEquals(1, model.shortcutIndex.value)
    assertEquals(listOf("Open" to Color.RED.rgb), model.text.value.parts.map { it.text to it.foreground })
    assertEquals("tip", model.tooltip.value)

    label.isVisible = false
    // An empty invokeAndWait lets work already queued on the event dispatch thread run, so the
    // hidden state reaches the model before it is read.
    SwingUtilities.invokeAndWait { }
    assertEquals(ControlVisibility.Hidden, model.visible.value)
    label.isEnabled = false
    assertFalse(model.enabled.value)
  }

  @Test
  fun `size constraints only where the context asks, a mnemonic mark is found in the text and not shown`() = withGuest { session ->
    val model = label().toBeModel(TrackOptions(session), LifetimeDefinition())
    // Without the POPUP context no preferred size is sent, even though the label has one.
    assertNull(model.preferredSize.value)

    // An & in the text marks the next letter as the mnemonic. Here that is 'S' at index 0, and the
    // marker itself is dropped from the shown text.
    val marked = JLabel("&Save").toBeModel(TrackOptions(session), LifetimeDefinition()) as BeRichText
    assertEquals(0, marked.shortcutIndex.value)
    assertEquals("Save", marked.shownText)
    // A label with no foreground set sends no colour for its text part.
    assertNull(marked.text.value.parts.single().foreground)
  }

  @Test
  fun `titled borders become titled, status bar widget borders and hidden grid cells stay without`() = withGuest { session ->
    val titled = JPanel().apply { border = IdeaTitledBorder("Options", Insets(0, 3, 0, 0), Insets(5, 6, 7, 8)) }
    val model = titled.toBeModel(TrackOptions(session), LifetimeDefinition())
    assertEquals(BeTitledBorder("Options", 3, BeMargin(6, 5, 8, 7)), model.border.value)
    assertNull(model.margin.value)

    // A border named as the status bar widget border yields no margin, although its inner
    // EmptyBorder has one pixel on every side.
    val widget = JPanel().apply { border = NamedBorder(JBUI.CurrentTheme.StatusBar.Widget.borderName(), EmptyBorder(1, 1, 1, 1)) }
    assertNull(widget.toBeModel(TrackOptions(session), LifetimeDefinition()).margin.value)

    val hidden = label().apply { isVisible = false }
    // In the TREE_GRID context a hidden component keeps its preferred size but drops its margin.
    val cell = hidden.toBeModel(TrackOptions(session, sourceContext = BeConversionContext.TREE_GRID), LifetimeDefinition())
    assertNull(cell.margin.value)
    assertEquals(BeSize(80, 20), cell.preferredSize.value)
  }

  @Test
  fun `a component without a window is not in a modal context`() {
    // Both null and a label whose parent is a JPanel outside any window count as not being in a
    // modal context.
    assertFalse(ComponentConverterUtil.isComponentInModalWindowLikeContext(null))
    assertFalse(ComponentConverterUtil.isComponentInModalWindowLikeContext(JPanel().apply { add(JLabel()) }.getComponent(0)))
  }

  @Test
  fun `a synthetic click stops at its hidden reflective timestamp source`() {
    assertThrows<NullPointerException> { JButton().sendSyntheticClick(1, null) }
  }
}
