/*
 * Converts a NewItemSimplePopupPanel into a backend UI model. It walks the Swing component tree,
 * converts each JComponent to its model, and picks out the first text box and the first tree grid.
 * Enter in the text box and a double click on the grid both trigger the panel's applyAction. When
 * the grid has at least two top-level rows, Up and Down in the text box move the selection through
 * the grid lines, and the two controls are stacked in a vertical grid; otherwise only the text
 * box, the grid or a message label is returned. A private companion builds a string table once and
 * decodes each entry on first use.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

/**
 * Stateless converter: all per-panel state lives in the closures that convert creates, which
 * capture the component and the list of grid lines.
 */
class NewItemSimplePopupPanelConverter: RdConverter<NewItemSimplePopupPanel> {
    /**
     * Builds a fresh model on each call; the shortcuts and the double-click handler are registered
     * against lifetime, so they are bound to the caller's lifetime.
     */
    override fun convert(
        component: NewItemSimplePopupPanel,
        trackOptions: TrackOptions,
        lifetime: Lifetime
    ): BeControl {
        // Depth-first walk over nested JComponents, skipping children that are not JComponents.
        // Each is converted to its model and expanded into all its descendants, so nested text
        // boxes and grids are visible to the filters below. The result is a lazy sequence.
        val beControls = TreeTraverse.descendantsDfs(component) { parent: JComponent -> parent.components.mapNotNull { child -> child as? JComponent }.asSequence() }
            .map { it.toBeModel(trackOptions, lifetime).descendants() }
            .flatten()
        // Only the first text box is used, and its validation style is switched to InnerBorder
        // while it is being picked.
        val textBox =
            beControls.filterIsInstance<BeTextBox>()
                .firstOrNull()
                ?.also { box -> box.validationStyle.set(ValidationStyle.InnerBorder) }
        // Only the first tree grid is used; null when there is none.
        val grid = beControls.filterIsInstance<BeTreeGrid>()
            .firstOrNull()
        // Wraps the text box so that Enter consumes applyAction with a null argument; control
        // stays null when no text box exists.
        val control = textBox?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) { component.applyAction.consume(null) }
        // With no grid, or a grid whose fake root has zero or one child, there is nothing to move
        // through, so no arrow-key handling is added.
        if (grid == null || grid.fakeRoot.children.isEmpty() || grid.fakeRoot.children.size == 1) {
            // Falls back to a label whose text is a SplitBackendBundle message keyed by a
            // decryptString result, so the caller always gets a non-null control.
            return (control ?: label(SplitBackendBundle.message(decryptString(794808480 + 28708, 794808480 + 42718, 127151711945295L.toInt()))))
        }
        // A grid without a text box is returned as is, without the double-click wrapper.
        if (control == null) {
            return grid
        }
        // Keeps the selected line scrolled into view as the arrow keys change the selection.
        grid.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)
        // Snapshot of the grid lines at conversion time; the handlers below index only this list,
        // so lines added later are not reached.
        val lines = grid.descendantsOfType(BeTreeGridLine::class.java).toList()
        // Up/down keys in the text box move the selection through the list, wrapping around at both ends
        control.withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) {
            val selectedIndex = lines.indexOfFirst { it.isSelected.value }
            // With no selected line the keypress does nothing, so navigation needs an existing
            // selection to start from.
            if (selectedIndex < 0) return@withCustomShortcut
            lines[selectedIndex].isSelected.value = false
            val nextIndex = if (selectedIndex == 0) lines.size - 1 else selectedIndex - 1
            lines[nextIndex].isSelected.value = true
        }.withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) {
            val selectedIndex = lines.indexOfFirst { it.isSelected.value }
            if (selectedIndex < 0) return@withCustomShortcut
            lines[selectedIndex].isSelected.value = false
            val nextIndex = if (selectedIndex == lines.size - 1) 0 else selectedIndex + 1
            lines[nextIndex].isSelected.value = true
        }
        // Double-clicking the grid triggers the same applyAction as Enter in the text box.
        val listBehaviorWrapper = grid.withDoubleClick(lifetime) { component.applyAction.consume(null) }
        // Text box on top, list below it.
        return verticalGrid {
            row { control }
            row { listBehaviorWrapper }
        }
    }

    /**
     * Holds the string table shared by every call of decryptString; init fills it once and the
     * decoded cache starts empty.
     */
    private companion object {
        /**
         * Raw strings produced by the unpacking in init; decryptString reads them by slot.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazily filled cache, the same size as encryptedStrings; a null slot means not yet
         * decoded.
         */
        private val decryptedStrings: Array<String?>

        init {
            // Unpacks the length-prefixed encrypted strings from two blocks, each with its own key
            val strings = arrayOfNulls<String>(11)
            // Next free slot in strings; it ends at 11 after both blocks.
            var stringIndex = 0
            // Placeholder of the hidden table: first length 9, then 9 entries of 1 + 1 chars, one filler char
            var packed = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
            var packedLength = packed.length
            // The first segment's length is set here; every later length is read from the
            // character that follows the previous segment.
            var segmentLength = 9
            // Starts at -1 because the loop increments before reading; on later passes that
            // increment steps over the length character.
            var position = -1
            // Block key; for each character it is combined with a mask that cycles every 7
            // positions.
            var key = 19
            var secondBlock = false
            // Each pass decodes one segment. In the first block a segment of 9 and then nine of 1
            // give 10 strings, and the second block adds one of 2, filling all 11 slots.
            while (true) {
                position++
                val chars = packed.substring(position, position + segmentLength).toCharArray()
                var charIndex = 0
                do {
                    val mask = when (charIndex % 7) {
                        0 -> 98
                        1 -> 40
                        2 -> 125
                        3 -> 78
                        4 -> 115
                        5 -> 123
                        else -> 85
                    }
                    // Each character is XORed with key xor mask; for example, charIndex 8 uses
                    // mask 40, since 8 % 7 is 1.
                    chars[charIndex] = (chars[charIndex].code xor (key xor mask)).toChar()
                    charIndex++
                } while (charIndex < chars.size)
                // Interned so that equal strings share one instance.
                strings[stringIndex++] = String(chars).intern()
                position += segmentLength
                // While the block has data left, the character at position holds the next segment
                // length; a character with code 1 means one character follows.
                if (position < packedLength) {
                    segmentLength = packed[position].code
                    continue
                }
                // Once the second block is consumed, the table is complete.
                if (secondBlock) break
                // Switches to the second block with its own key and restarts position at -1.
                packed = "\u0001\u0001"
                packedLength = packed.length
                segmentLength = 2
                position = -1
                key = 126
                secondBlock = true
            }
            encryptedStrings = strings
            // Same size as encryptedStrings so that any valid slot can be cached.
            decryptedStrings = arrayOfNulls(11)
        }

        // Decrypts a string once and caches it
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // The slot comes from XORing index and seed with a constant and keeping the low 16
            // bits; it must land in 0..10, or the array access throws.
            val slot = (index xor seed xor 0xffffc28f.toInt()) and 0xffff
            // Decodes only on the first request for a slot; later calls return the cached string.
            if (decryptedStrings[slot] == null) {
                // The !! fails if init left this slot null.
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The low byte of the first encrypted character selects an offset from the table:
                // explicit cases cover 0 to 254, and else covers 255.
                val offset = when (chars[0].code and 0xff) {
                    0 -> 115
                    1 -> 248
                    2 -> 235
                    3 -> 212
                    4 -> 202
                    5 -> 192
                    6 -> 124
                    7 -> 237
                    8 -> 161
                    9 -> 200
                    10 -> 188
                    11 -> 135
                    12 -> 16
                    13 -> 139
                    14 -> 222
                    15 -> 87
                    16 -> 84
                    17 -> 142
                    18 -> 61
                    19 -> 147
                    20 -> 246
                    21 -> 252
                    22 -> 90
                    23 -> 162
                    24 -> 13
                    25 -> 89
                    26 -> 93
                    27 -> 24
                    28 -> 96
                    29 -> 205
                    30 -> 226
                    31 -> 164
                    32 -> 5
                    33 -> 122
                    34 -> 180
                    35 -> 169
                    36 -> 58
                    37 -> 26
                    38 -> 196
                    39 -> 41
                    40 -> 178
                    41 -> 242
                    42 -> 47
                    43 -> 63
                    44 -> 102
                    45 -> 116
                    46 -> 214
                    47 -> 48
                    48 -> 185
                    49 -> 193
                    50 -> 133
                    51 -> 245
                    52 -> 71
                    53 -> 128
                    54 -> 176
                    55 -> 221
                    56 -> 62
                    57 -> 136
                    58 -> 225
                    59 -> 130
                    60 -> 249
                    61 -> 2
                    62 -> 209
                    63 -> 114
                    64 -> 77
                    65 -> 117
                    66 -> 173
                    67 -> 158
                    68 -> 203
                    69 -> 149
                    70 -> 163
                    71 -> 82
                    72 -> 106
                    73 -> 40
                    74 -> 119
                    75 -> 190
                    76 -> 121
                    77 -> 181
                    78 -> 55
                    79 -> 187
                    80 -> 21
                    81 -> 198
                    82 -> 156
                    83 -> 35
                    84 -> 27
                    85 -> 254
                    86 -> 65
                    87 -> 154
                    88 -> 217
                    89 -> 36
                    90 -> 39
                    91 -> 182
                    92 -> 191
                    93 -> 241
                    94 -> 67
                    95 -> 88
                    96 -> 80
                    97 -> 165
                    98 -> 109
                    99 -> 9
                    100 -> 160
                    101 -> 14
                    102 -> 123
                    103 -> 103
                    104 -> 50
                    105 -> 224
                    106 -> 244
                    107 -> 60
                    108 -> 229
                    109 -> 34
                    110 -> 230
                    111 -> 20
                    112 -> 25
                    113 -> 110
                    114 -> 208
                    115 -> 101
                    116 -> 97
                    117 -> 167
                    118 -> 28
                    119 -> 211
                    120 -> 54
                    121 -> 10
                    122 -> 137
                    123 -> 4
                    124 -> 238
                    125 -> 33
                    126 -> 197
                    127 -> 92
                    128 -> 228
                    129 -> 183
                    130 -> 70
                    131 -> 159
                    132 -> 7
                    133 -> 29
                    134 -> 19
                    135 -> 59
                    136 -> 148
                    137 -> 68
                    138 -> 57
                    139 -> 30
                    140 -> 66
                    141 -> 247
                    142 -> 177
                    143 -> 138
                    144 -> 42
                    145 -> 174
                    146 -> 239
                    147 -> 17
                    148 -> 227
                    149 -> 94
                    150 -> 86
                    151 -> 231
                    152 -> 216
                    153 -> 240
                    154 -> 105
                    155 -> 132
                    156 -> 126
                    157 -> 100
                    158 -> 146
                    159 -> 194
                    160 -> 127
                    161 -> 81
                    162 -> 236
                    163 -> 144
                    164 -> 250
                    165 -> 175
                    166 -> 255
                    167 -> 218
                    168 -> 155
                    169 -> 49
                    170 -> 85
                    171 -> 112
                    172 -> 64
                    173 -> 234
                    174 -> 243
                    175 -> 1
                    176 -> 78
                    177 -> 23
                    178 -> 215
                    179 -> 3
                    180 -> 219
                    181 -> 207
                    182 -> 69
                    183 -> 118
                    184 -> 204
                    185 -> 76
                    186 -> 113
                    187 -> 134
                    188 -> 44
                    189 -> 253
                    190 -> 8
                    191 -> 22
                    192 -> 125
                    193 -> 220
                    194 -> 143
                    195 -> 120
                    196 -> 186
                    197 -> 213
                    198 -> 74
                    199 -> 153
                    200 -> 141
                    201 -> 150
                    202 -> 38
                    203 -> 140
                    204 -> 151
                    205 -> 131
                    206 -> 111
                    207 -> 179
                    208 -> 206
                    209 -> 98
                    210 -> 199
                    211 -> 79
                    212 -> 233
                    213 -> 83
                    214 -> 0
                    215 -> 171
                    216 -> 18
                    217 -> 73
                    218 -> 37
                    219 -> 72
                    220 -> 152
                    221 -> 6
                    222 -> 51
                    223 -> 223
                    224 -> 45
                    225 -> 56
                    226 -> 43
                    227 -> 107
                    228 -> 251
                    229 -> 12
                    230 -> 52
                    231 -> 210
                    232 -> 166
                    233 -> 99
                    234 -> 184
                    235 -> 95
                    236 -> 201
                    237 -> 75
                    238 -> 232
                    239 -> 46
                    240 -> 145
                    241 -> 195
                    242 -> 157
                    243 -> 129
                    244 -> 168
                    245 -> 172
                    246 -> 189
                    247 -> 11
                    248 -> 108
                    249 -> 104
                    250 -> 91
                    251 -> 31
                    252 -> 170
                    253 -> 53
                    254 -> 32
                    else -> 15
                }
                // Both starting keys come from key xor seed: the low byte feeds even positions and
                // the second byte feeds odd positions.
                val mixed = key xor seed
                // Subtracting the offset can go negative, and adding 256 brings it back into
                // 0..255; for example, 5 - 20 = -15 becomes 241.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions are decoded with separate running keys.
                for (charIndex in chars.indices) {
                    if (charIndex % 2 == 0) {
                        chars[charIndex] = (chars[charIndex].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and mixed with the character
                        // just decoded, so each character depends on the earlier ones of the same
                        // parity. For example, key 10 and character code 0 give (1 or 320) and
                        // 0xff = 65.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[charIndex].code) and 0xff
                    } else {
                        chars[charIndex] = (chars[charIndex].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[charIndex].code) and 0xff
                    }
                }
                // Stores the decoded string in the same slot for later calls.
                decryptedStrings[slot] = String(chars).intern()
            }
            // Never null here, since the branch above fills the slot.
            return decryptedStrings[slot]!!
        }
    }
}
