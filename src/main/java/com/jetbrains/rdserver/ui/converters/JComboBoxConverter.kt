/*
 * Converts a Swing JComboBox into a remote UI model control and keeps the two in sync for the
 * given lifetime. convert picks an editable or non-editable model, then applies the enabled state,
 * the default tracked properties, a validation client property and an optional empty border. Each
 * item is built by passing the model element through the combo's cell renderer and converting the
 * rendered component. Selection made on the model side is written back to the Swing combo between
 * the beforeModelChange and afterModelChange hooks. For non-editable combos, changes to the Swing
 * model rebuild the items. The property names used here come from the companion's string table,
 * which decodes each entry on first use.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidationOnProperty
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil

import java.awt.Component

import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

/**
 * Stateless apart from the shared companion tables, so one instance can convert any number of
 * combos of element type T.
 */
class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // The choice is made once from isEditable at conversion time; toggling editability later does
    // not swap the model type.
    val property: BeControlWithValidationOnProperty = if (!component.isEditable) {
      getNonEditable(component, lifetime, trackOptions)
    }
    else {
      getEditable(component, lifetime, trackOptions)
    }

    property.enabled.set(component.isEnabled)
    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, property, lifetime)
    ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component,
                                                               decryptString(1412148180 + 49582, -1412148180 - 27731,
                                                                             30935237242302L.toInt()),
                                                               trackOptions, lifetime) {
      // An unmatched non-null value falls through the when, so the previous validation result
      // stays in place.
      when (it) {
        decryptString(-1639685700 - 61399, 1639816770 - 63077, 76559431807453L.toInt()) ->
          property.validationResult.set(ValidationResult(ValidationStates.validationError))
        decryptString(-1639685700 - 61394, 1639816770 - 61450, 76559431807453L.toInt()) ->
          property.validationResult.set(ValidationResult(ValidationStates.validationWarning))
        // A missing property resets the state to passed, so removing the client property clears an
        // earlier error or warning.
        null -> property.validationResult.set(ValidationResult(ValidationStates.validationPassed))
      }
    }

    // Comparing with == true means a null or non-Boolean property value leaves the control without
    // the extra border.
    return if (component.getClientProperty(decryptString(1412148180 + 49585, 1412148180 + 23327,
                                                         30935237242302L.toInt())) == true) {
      property.withBorder(BeEmptyBorder())
    }
    else {
      property
    }
  }

  /**
   * Editable combos keep their own editor component as the model's editor, with the rendered items
   * offered as values.
   */
  private fun getEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
    val list = convertItems(component) { item, index ->
      val renderer = component.renderer.getListCellRendererComponent(JList(), item, index, false, false)!!
      // Items get a fresh TrackOptions built from the same session and false, rather than the
      // caller's options.
      renderer.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }

    val editor = component.editor.editorComponent
    val editorComponent = editor.toBeModel(trackOptions, lifetime)
    val behavior = BeEditorComboBox(editorComponent)

    // Items are copied once here, at conversion time.
    behavior.values.addAll(list)
    behavior.validationStyle.set(ValidationStyle.Border)
    behavior.selectedIndex.change.advise(lifetime) {
      trackOptions.beforeModelChange?.invoke()
      // The index comes straight from the model; the hooks bracket the Swing write so the caller
      // can react around it.
      component.selectedIndex = it
      trackOptions.afterModelChange?.invoke()
    }

    return behavior
  }

  private fun getNonEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeComboBox {
    // Kept as a local function so the data listener below can rebuild the items with the same
    // renderer settings.
    fun convertNonEditableItems(): List<BeControl> = convertItems(component) { item, index ->
      val renderer: Component = component.renderer.getListCellRendererComponent(JList(), item, index, false, false)!!
      renderer.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }

    val list = convertNonEditableItems().toMutableList()

    // Example: with nothing selected, selectedIndex is -1, getOrNull returns null and the first
    // item is used; an empty model falls back to rendering a null value at index 0.
    val defaultValue = list.getOrNull(component.selectedIndex) ?: list.firstOrNull() ?: run {
      val renderer = component.renderer.getListCellRendererComponent(JList(), null, 0, false, false)
      renderer.toBeModel(trackOptions, lifetime)
    }

    // Set only while updateItems pushes Swing's index into the model, so the selection callback
    // does not write that index back to Swing.
    var followingSwing = false
    val behavior = combobox(
      lifetime,
      list,
      defaultValue,
      "",
      { selectedItem ->
        if (trackOptions.modelChangeTrack && !followingSwing) {
          trackOptions.beforeModelChange?.invoke()
          (trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*>)?.let {
            // indexOf returns -1 for an item not in list, which makes JComboBox clear its
            // selection.
            it.selectedIndex = list.indexOf(selectedItem)
          } ?: run {
            // Used when no provider is set or it does not return a JComboBox.
            component.selectedIndex = list.indexOf(selectedItem)
          }
          trackOptions.afterModelChange?.invoke()
        }
      }
    ) { it }

    if (trackOptions.componentChangeTrack) {

      // Rebuilds the items whenever the Swing model changes
      val dataListener = object : ListDataListener {
        override fun intervalAdded(e: ListDataEvent?) = updateItems()

        override fun intervalRemoved(e: ListDataEvent?) = updateItems()

        override fun contentsChanged(e: ListDataEvent?) = updateItems()

        private fun updateItems() {
          // The model values are replaced first and list is then refilled from them, so indexOf in
          // the selection callback matches the new items.
          behavior.values.clear()
          behavior.values.addAll(convertNonEditableItems())
          list.clear()
          list.addAll(behavior.values)
          followingSwing = true
          behavior.selectedIndex.set(component.selectedIndex)
          followingSwing = false
        }
      }
      // The listener is added only if the lifetime is still alive and is removed when it ends, so
      // a converted control does not outlive its lifetime's subscriptions.
      lifetime.bracketIfAlive({ component.model.addListDataListener(dataListener) },
                              { component.model.removeListDataListener(dataListener) })
    }
    return behavior
  }

  private fun <R> convertItems(component: JComboBox<T>, itemConverter: (T, Int) -> R): List<R> {
    val count = component.model.size
    // An empty model yields an empty list; elements are visited in model order, so indices line up
    // with selectedIndex.
    return (0 until count).map { index -> itemConverter(component.model.getElementAt(index), index) }.toMutableList()
  }

  private companion object {
    /**
     * Per-position masks, picked by position modulo 7 while unpacking each segment.
     */
    private val SEGMENT_MASKS = intArrayOf(9, 39, 36, 110, 108, 52, 56)

    /**
     * Indexed by the low byte of an entry's first char to get the shift subtracted from both
     * decoding keys.
     */
    private val SUBSTITUTION_TABLE = intArrayOf(
      227, 240, 104, 209, 120, 39, 180, 43, 2, 53, 83, 195, 46, 54, 249, 141,
      112, 67, 149, 132, 151, 155, 207, 5, 158, 56, 192, 58, 66, 47, 193, 62,
      45, 164, 122, 84, 28, 42, 248, 13, 183, 215, 157, 161, 129, 246, 213, 91,
      115, 167, 182, 119, 4, 230, 96, 102, 98, 211, 237, 153, 33, 162, 77, 37,
      210, 92, 114, 107, 30, 127, 125, 136, 154, 234, 244, 171, 194, 116, 208, 70,
      51, 109, 61, 176, 14, 251, 128, 95, 34, 231, 87, 228, 60, 178, 11, 26,
      174, 131, 163, 226, 200, 172, 220, 219, 156, 9, 97, 111, 59, 204, 225, 218,
      139, 221, 145, 118, 241, 224, 169, 203, 146, 7, 110, 238, 190, 166, 25, 64,
      229, 160, 1, 216, 57, 144, 55, 152, 19, 245, 75, 173, 100, 50, 90, 89,
      79, 24, 15, 76, 252, 44, 123, 143, 138, 223, 22, 137, 52, 242, 188, 73,
      247, 181, 10, 103, 233, 179, 3, 108, 105, 80, 35, 32, 165, 31, 72, 82,
      140, 101, 134, 6, 17, 196, 148, 199, 202, 69, 191, 187, 184, 48, 40, 189,
      16, 41, 93, 81, 147, 254, 121, 36, 243, 150, 236, 142, 88, 214, 135, 113,
      38, 177, 133, 20, 86, 232, 23, 29, 170, 253, 159, 12, 126, 18, 168, 85,
      217, 239, 205, 106, 21, 185, 78, 198, 124, 0, 49, 130, 197, 255, 27, 65,
      175, 212, 206, 186, 235, 68, 8, 71, 99, 201, 63, 94, 74, 222, 117, 250
    )

    /**
     * Raw unpacked entries; decryptedStrings has the same size and is filled lazily.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the string table; every segment is preceded by its length
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      // Placeholder of the hidden table: first length 9, then 9 entries of 1 + 1 chars, one filler char
      var data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
      var dataLength = data.length
      var segmentLength = 9
      var offset = -1
      var key = 109
      var lastPart = false
      while (true) {
        // Skipping the length char means that every segment after the first starts one char past
        // the length that precedes it.
        offset++
        val chars = data.substring(offset, offset + segmentLength).toCharArray()
        var position = 0
        do {
          chars[position] = (chars[position].code xor (key xor SEGMENT_MASKS[position % 7])).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        offset += segmentLength
        // More data remains, so the char at offset gives the next segment's length.
        if (offset < dataLength) {
          segmentLength = data[offset].code
          continue
        }
        // After the first block is used up, one further block is unpacked with its own key, and
        // then the loop stops.
        if (lastPart) {
          break
        }
        data = "\u0001\u0001"
        dataLength = data.length
        segmentLength = 2
        offset = -1
        key = 71
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    // Decodes an entry of the string table once and caches it
    fun decryptString(id: Int, seed: Int, key: Int): String {
      // The index is the low 16 bits of id xor key xor a fixed constant, so the same id and key
      // always reach the same entry.
      val index = (id xor key xor 0xffffc03f.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Negative results wrap into 0..255; for example, a low byte of 5 with a shift of 16 gives
        // -11, which becomes 245.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key rotates right by 3 within a byte and mixes in the decoded char, so even and
            // odd positions form two separate chains.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is cached, so later calls with the same index skip decoding; the seed used
        // for the first call decides the cached text.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
