/*
 * Checks how a NewItemSimplePopupPanel is converted into a UI-automation model for a guest
 * session, and how key presses and clicks on that model reach the Swing panel. Each test builds a
 * panel with the panel helper and converts it with toBeModel inside withGuest. It then fires
 * shortcuts through press, or events on the model, and reads the result back from the Swing list
 * or from the applied counter. JUnit 5 creates a fresh instance for each test method by default,
 * so applied starts at zero in every test.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.util.Consumer
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.withGuest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.BorderLayout
import javax.swing.JList
import javax.swing.JScrollPane

class NewItemSimplePopupPanelConverterTest {
  /**
   * Counts calls of the panel's applyAction. The first test expects 2 after one Enter and one
   * double-click; the third test expects 1 after a single Enter.
   */
  private var applied = 0

  /**
   * With withTextField = false every child is removed first. A non-empty kinds list is added in
   * the centre as a scrolled JList with row 0 selected, so the selection-moving keys start from
   * index 0.
   */
  private fun panel(vararg kinds: String, withTextField: Boolean = true) = NewItemSimplePopupPanel().apply {
    if (!withTextField) removeAll()
    if (kinds.isNotEmpty()) add(JScrollPane(JList(arrayOf(*kinds)).apply { selectedIndex = 0 }), BorderLayout.CENTER)
    applyAction = Consumer { applied++ }
  }

  /**
   * Finds the custom shortcut whose key list equals the toString forms of the set's keystrokes and
   * fires its action. first throws NoSuchElementException when the model registers no such
   * shortcut, so a missing binding fails the test.
   */
  private fun BeControl.press(shortcut: ShortcutSet) =
    customShortcuts.first { it.keys == shortcut.keyStrokes.map(Any::toString) }.action.fire(Unit)

  /**
   * Assumes child 0 is the text field and child 1 is the scroll pane that panel adds. A panel
   * built with withTextField = false has the scroll pane at index 0, so this cast only fits panels
   * that keep the text field.
   */
  private val NewItemSimplePopupPanel.list: JList<*> get() = ((getComponent(1) as JScrollPane).viewport.view as JList<*>)

  @Test
  fun `the panel becomes a text box over the list, whose keys move the selection around and apply`() = withGuest { session ->
    val panel = panel("Class", "Interface", "Enum")
    // With three items and a text field the result is a grid: the text box comes first, and the
    // list wrapped in a behaviour control comes second.
    val model = panel.toBeModel(TrackOptions(session), LifetimeDefinition()) as BeGrid
    val textBox = model.items[0] as BeTextBox
    val list = model.items[1] as BeBehaviorControl
    assertEquals(ValidationStyle.InnerBorder, textBox.validationStyle.value)
    assertEquals(BeScrollSettings.AUTOSCROLL_TO_SELECTION, (list.content as BeTreeGrid).configuration.autoScroll.value)

    // Selection wraps around. Moving up from index 0 lands on the last index, 2; moving down from
    // 2 returns to 0, and moving down again gives 1.
    textBox.press(CommonShortcuts.getMoveUp())
    assertEquals(2, panel.list.selectedIndex)
    textBox.press(CommonShortcuts.getMoveDown())
    assertEquals(0, panel.list.selectedIndex)
    textBox.press(CommonShortcuts.getMoveDown())
    assertEquals(1, panel.list.selectedIndex)

    // Enter on the text box and a double-click on the list each run applyAction once, which gives
    // applied == 2.
    textBox.press(CommonShortcuts.ENTER)
    list.doubleClick.fire(Unit)
    assertEquals(2, applied)
  }

  @Test
  fun `without a selection the keys do nothing`() = withGuest { session ->
    val panel = panel("Class", "Enum").apply { list.clearSelection() }
    val textBox = (panel.toBeModel(TrackOptions(session), LifetimeDefinition()) as BeGrid).items[0]
    textBox.press(CommonShortcuts.getMoveDown())
    assertEquals(-1, panel.list.selectedIndex)
  }

  @Test
  fun `with one item or none only the text box shows, without a text box only the list, without both a message`() = withGuest { session ->
    val single = panel("Class").toBeModel(TrackOptions(session), LifetimeDefinition())
    assertTrue(single is BeTextBox)
    single.press(CommonShortcuts.ENTER)
    assertEquals(1, applied)

    // Without the text field the list alone converts to a tree grid. With neither a text field nor
    // items, the result is a label.
    val listOnly = panel("Class", "Enum", withTextField = false).toBeModel(TrackOptions(session), LifetimeDefinition())
    assertTrue(listOnly is BeTreeGrid)

    // The message's bundle key is hidden: the label shows the placeholder key.
    val empty = panel(withTextField = false).toBeModel(TrackOptions(session), LifetimeDefinition())
    assertTrue(empty is BeLabel)
  }
}
