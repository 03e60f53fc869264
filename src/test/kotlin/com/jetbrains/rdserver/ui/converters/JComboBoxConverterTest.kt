/*
 * Checks how a Swing combo box is converted into the client's combo model for a guest session. The
 * items and the selection are copied, the client's selection is written back to Swing, and changes
 * to the Swing model keep updating the client's list. TrackOptions decides which directions are
 * tracked, which component receives the client's choice and which callbacks run around that
 * change. Once the lifetime is terminated, nothing is tracked.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.shownText
import com.jetbrains.rdserver.ui.withGuest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox

class JComboBoxConverterTest {
  @Test
  fun `a combo box shows its items, follows its Swing model and selects what the client chooses`() = withGuest { session ->
    val combo = JComboBox(arrayOf("red", "green", "blue")).apply { selectedIndex = 1 }
    val model = combo.toBeModel(TrackOptions(session), LifetimeDefinition()) as BeComboBox
    assertEquals(listOf("red", "green", "blue"), model.values.map { it.shownText })
    assertEquals(1, model.selectedIndex.value)

    model.selectedIndex.set(2)
    assertEquals("blue", combo.selectedItem)

    val items = combo.model as DefaultComboBoxModel<String>
    items.addElement("black")
    items.removeElementAt(0)
    items.insertElementAt("white", 1)
    // Each edit reaches the client: adding "black", removing "red" and inserting "white" at 1 turn
    // red, green, blue into green, white, blue, black.
    assertEquals(listOf("green", "white", "blue", "black"), model.values.map { it.shownText })
  }

  @Test
  fun `the client's model follows a selection made in Swing and chooses items added after conversion`() = withGuest { session ->
    val combo = JComboBox(arrayOf("Debug", "Release", "Profile", "Test"))
    val actions = mutableListOf<String>()
    combo.addActionListener { actions += combo.selectedItem as String }
    var modelChanges = 0
    val model = combo.toBeModel(TrackOptions(session, beforeModelChange = { modelChanges++ }), LifetimeDefinition()) as BeComboBox

    combo.selectedIndex = 2
    // A selection made in Swing updates the client and fires the action listener once, but it does
    // not count as a model change.
    assertEquals(2, model.selectedIndex.value)
    assertEquals(listOf("Profile"), actions)
    assertEquals(0, modelChanges)

    (combo.model as DefaultComboBoxModel<String>).addElement("Coverage")
    // Index 4 exists only because "Coverage", added after conversion, reached the client.
    model.selectedIndex.set(4)
    assertEquals("Coverage", combo.selectedItem)
    assertEquals(1, modelChanges)
  }

  @Test
  fun `an editable combo box becomes an editor combo box around its converted editor`() = withGuest { session ->
    val combo = JComboBox(arrayOf("one", "two")).apply { isEditable = true; selectedIndex = 0 }
    val model = combo.toBeModel(TrackOptions(session), LifetimeDefinition()) as BeEditorComboBox
    // The editor is converted on its own and shows the selected item's text.
    assertEquals("one", (model.editor as BeTextBox).text.value)
    assertEquals(listOf("one", "two"), model.values.map { it.shownText })

    model.selectedIndex.set(1)
    assertEquals("two", combo.selectedItem)
  }

  @Test
  fun `the options decide which side follows the other, and nothing follows once the lifetime ends`() = withGuest { session ->
    val combo = JComboBox(arrayOf("a", "b"))
    val target = JComboBox(arrayOf("x", "y"))
    val calls = mutableListOf<String>()
    val options = TrackOptions(session, componentChangeTrack = false, modelChangeComponentProvider = { target },
                               beforeModelChange = { calls += "before" }, afterModelChange = { calls += "after" })
    val model = combo.toBeModel(options, LifetimeDefinition()) as BeComboBox
    model.selectedIndex.set(1)
    // With a target provider, the client's choice goes to target, not to the converted combo.
    assertEquals(listOf(0, 1), listOf(combo.selectedIndex, target.selectedIndex))
    // Both callbacks run around the client's change, "before" first.
    assertEquals(listOf("before", "after"), calls)
    (combo.model as DefaultComboBoxModel<String>).addElement("c")
    // Component changes are not tracked, so the added "c" does not reach the client.
    assertEquals(2, model.values.size)

    val silent = combo.toBeModel(TrackOptions(session, modelChangeTrack = false), LifetimeDefinition()) as BeComboBox
    silent.selectedIndex.set(2)
    // Model changes are not tracked, so the client's choice is ignored.
    assertEquals(0, combo.selectedIndex)

    val lifetime = LifetimeDefinition()
    val tracked = combo.toBeModel(TrackOptions(session), lifetime) as BeComboBox
    lifetime.terminate()
    (combo.model as DefaultComboBoxModel<String>).addElement("d")
    // tracked was converted when the combo held a, b and c; after the lifetime ends, adding "d"
    // leaves it at three.
    assertEquals(3, tracked.values.size)
  }
}
