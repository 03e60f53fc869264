/*
 * Handles a command-line request to open a named IDE dialog. The requested name is compared with
 * strings from decode. A match either opens the full Settings dialog for the default project,
 * opens the plugin manager configurable, or passes another decoded action name to the starter.
 * Anything else, including null, shows an error dialog and returns a failing CliResult. The
 * companion fills seventeen encoded slots once, at class initialisation. After that, decode turns
 * a slot into text on first request and caches it.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.getApplication
import kotlinx.coroutines.CoroutineScope

internal class ProcessExternalCommandLineAction(private val requestedDialog: String?,
                                                private val starter: ShowDialogStarter) {

  /**
   * Suspends because the ProjectManager service is awaited through getServiceAsync. Each handled
   * branch returns CliResult.OK directly, so reaching the code after the when means the request
   * matched none of the branches.
   */
  suspend operator fun invoke(scopeCoroutine: CoroutineScope): CliResult {
    // Only the low 32 bits (toInt) are used, as the salt passed to every decode call.
    val stringKey = 120116352249898L
    // Branches are tried top to bottom with equality, and each test calls decode, which caches its
    // result. A null requestedDialog never equals a decoded string, so it falls through to the
    // error path.
    when(requestedDialog) {
      decode(-998098050 - 28338, 998098050 + 29168, stringKey.toInt()) -> {
        val application = getApplication() as ComponentManagerEx
        val projectManager = application.getServiceAsync(ProjectManager::class.java)
        val project = projectManager.defaultProject
        // The true argument is passed with the default project to collect the configurable groups
        // that are then shown together in one dialog.
        val configurationGroups = ShowSettingsUtilImpl.getConfigurableGroups(project, true)
        ShowSettingsUtil.getInstance().showSettingsDialog(project, *configurationGroups)
        return CliResult.OK
      }
      decode(-998098050 - 28337, -998098050 + -(-27976).toChar().code, stringKey.toInt()) -> {
        val application = getApplication() as ComponentManagerEx
        val projectManager = application.getServiceAsync(ProjectManager::class.java)
        val project = projectManager.defaultProject
        val configurationGroups = PluginManagerConfigurable()
        // The finally block releases the configurable's UI resources even if editConfigurable
        // throws, because this instance was created here and is owned by this branch.
        try {
          ShowSettingsUtil.getInstance().editConfigurable(project, configurationGroups)
        } finally {
          configurationGroups.disposeUIResources()
        }
        return CliResult.OK
      }
      decode(-998098050 - 28336, 998098050 + (-21337).toChar().code, stringKey.toInt()) -> {
        // The dialog name selects a second decoded string, which is handed to the starter as the
        // action to run. The next two branches follow the same pattern with different names.
        starter.invokeAction(decode(-998098050 - 28345, -998098050 + -(-20568).toChar().code, stringKey.toInt()))
        return CliResult.OK
      }
      decode(-998098050 - 28335, -998098050 + -(-18135).toChar().code, stringKey.toInt()) -> {
        starter.invokeAction(decode(-998098050 - 28344, -998098050 + -(-18525).toChar().code, stringKey.toInt()))
        return CliResult.OK
      }
      decode(-998098050 - 28342, -998098050 - 23768, stringKey.toInt()) -> {
        starter.invokeAction(decode(-998098050 - 28343, 998098050 + (-20794).toChar().code, stringKey.toInt()))
        return CliResult.OK
      }
    }
    // When requestedDialog is null, a separate decoded string fills the message argument instead.
    val errorMessage = CodeWithMeUnattendedHostBundle.message(decode(-998098050 - 28350, 998098050 + 24130, stringKey.toInt()),
                                                              requestedDialog ?: decode(-998098050 - 28349, 998098050 + 26590, stringKey.toInt()))
    Messages.showErrorDialog(errorMessage, CommonBundle.message(decode(-998098050 - 28348, -998098050 + -(-20030).toChar().code, stringKey.toInt())))
    // Exit code 1 with the same text that was shown in the dialog, so the command-line caller also
    // sees the reason.
    return CliResult(1, errorMessage)
  }

  private companion object {
    // Strings are kept XOR-encoded and decoded lazily on first use.
    private val encodedStrings: Array<String?> = arrayOfNulls(17)
    /**
     * Per-slot cache filled by decode; a null entry means that slot has not been decoded yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(17)

    /**
     * Walks two data blocks, each with its own starting key. The first chunk has a fixed length.
     * Each later chunk's length is read from the character that directly follows the previous
     * chunk. When the first block runs out, the second is loaded with a new key and chunk length,
     * and the loop ends once it is exhausted too.
     */
    init {
      var count = 0
      var data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var key = 84
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles through seven values by position within the chunk. Each is combined
          // with the block key before being applied to the character.
          val mask = when (j % 7) {
            0 -> 9
            1 -> 16
            2 -> 50
            3 -> 76
            4 -> 98
            5 -> 56
            else -> 101
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        // count only grows, so together the two blocks must yield no more chunks than the
        // seventeen slots.
        encodedStrings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) {
          break
        }
        data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
        dataLength = data.length
        chunkLength = 2
        position = -1
        key = 72
        lastBlock = true
      }
    }

    fun decode(index: Int, seed: Int, salt: Int): String {
      // The slot must land in 0..16, or the array access throws.
      val slot = (index xor salt xor 0x3ce6) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first encoded character's low byte selects an offset from the table. That offset is
      // subtracted from both starting keys.
      val offset = keyOffset(chars[0].code and 0xff)
      val mixed = seed xor salt
      // Subtraction wraps into 0..255. For example, a low byte of 10 with an offset of 30 gives
      // -20, which becomes 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key comes from the second byte of seed xor salt.
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character is decoded, its key is
      // rotated right by three bits within a byte and mixed with that decoded character. For
      // example, key 16 and decoded 'A' (65) give (2 or 512) xor 65 = 579, masked to 67. Each key
      // therefore depends on all earlier characters at the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so repeated lookups return the same instance without decoding again.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }

    /**
     * Maps a byte value to an offset. Inputs 0..254 are listed, and any other value takes the
     * final branch.
     */
    private fun keyOffset(value: Int): Int = when (value) {
      0 -> 247; 1 -> 153; 2 -> 113; 3 -> 32; 4 -> 201; 5 -> 100; 6 -> 18; 7 -> 7
      8 -> 127; 9 -> 66; 10 -> 200; 11 -> 248; 12 -> 123; 13 -> 197; 14 -> 217; 15 -> 119
      16 -> 58; 17 -> 166; 18 -> 132; 19 -> 79; 20 -> 227; 21 -> 192; 22 -> 136; 23 -> 185
      24 -> 110; 25 -> 103; 26 -> 196; 27 -> 92; 28 -> 21; 29 -> 154; 30 -> 57; 31 -> 63
      32 -> 215; 33 -> 190; 34 -> 65; 35 -> 212; 36 -> 6; 37 -> 208; 38 -> 186; 39 -> 147
      40 -> 48; 41 -> 181; 42 -> 179; 43 -> 146; 44 -> 216; 45 -> 54; 46 -> 202; 47 -> 141
      48 -> 172; 49 -> 129; 50 -> 209; 51 -> 82; 52 -> 118; 53 -> 198; 54 -> 76; 55 -> 2
      56 -> 234; 57 -> 29; 58 -> 211; 59 -> 134; 60 -> 162; 61 -> 38; 62 -> 254; 63 -> 150
      64 -> 125; 65 -> 98; 66 -> 152; 67 -> 199; 68 -> 85; 69 -> 148; 70 -> 59; 71 -> 69
      72 -> 180; 73 -> 36; 74 -> 224; 75 -> 15; 76 -> 114; 77 -> 27; 78 -> 95; 79 -> 34
      80 -> 105; 81 -> 139; 82 -> 49; 83 -> 250; 84 -> 213; 85 -> 184; 86 -> 42; 87 -> 26
      88 -> 253; 89 -> 249; 90 -> 14; 91 -> 182; 92 -> 46; 93 -> 101; 94 -> 239; 95 -> 233
      96 -> 240; 97 -> 175; 98 -> 83; 99 -> 72; 100 -> 241; 101 -> 163; 102 -> 128; 103 -> 33
      104 -> 178; 105 -> 97; 106 -> 218; 107 -> 86; 108 -> 210; 109 -> 81; 110 -> 44; 111 -> 107
      112 -> 221; 113 -> 220; 114 -> 4; 115 -> 203; 116 -> 177; 117 -> 236; 118 -> 25; 119 -> 115
      120 -> 39; 121 -> 219; 122 -> 0; 123 -> 151; 124 -> 31; 125 -> 102; 126 -> 112; 127 -> 94
      128 -> 231; 129 -> 45; 130 -> 173; 131 -> 130; 132 -> 170; 133 -> 252; 134 -> 122; 135 -> 191
      136 -> 5; 137 -> 70; 138 -> 13; 139 -> 23; 140 -> 117; 141 -> 158; 142 -> 155; 143 -> 74
      144 -> 35; 145 -> 52; 146 -> 144; 147 -> 77; 148 -> 67; 149 -> 124; 150 -> 207; 151 -> 156
      152 -> 167; 153 -> 195; 154 -> 88; 155 -> 229; 156 -> 89; 157 -> 230; 158 -> 73; 159 -> 51
      160 -> 143; 161 -> 56; 162 -> 50; 163 -> 71; 164 -> 93; 165 -> 174; 166 -> 225; 167 -> 84
      168 -> 96; 169 -> 176; 170 -> 108; 171 -> 160; 172 -> 142; 173 -> 251; 174 -> 68; 175 -> 28
      176 -> 24; 177 -> 62; 178 -> 138; 179 -> 223; 180 -> 188; 181 -> 64; 182 -> 145; 183 -> 40
      184 -> 90; 185 -> 78; 186 -> 30; 187 -> 16; 188 -> 37; 189 -> 205; 190 -> 120; 191 -> 140
      192 -> 168; 193 -> 255; 194 -> 237; 195 -> 20; 196 -> 246; 197 -> 126; 198 -> 121; 199 -> 43
      200 -> 109; 201 -> 116; 202 -> 61; 203 -> 3; 204 -> 206; 205 -> 80; 206 -> 9; 207 -> 171
      208 -> 189; 209 -> 17; 210 -> 187; 211 -> 157; 212 -> 204; 213 -> 12; 214 -> 11; 215 -> 235
      216 -> 242; 217 -> 244; 218 -> 243; 219 -> 55; 220 -> 238; 221 -> 131; 222 -> 214; 223 -> 193
      224 -> 245; 225 -> 111; 226 -> 183; 227 -> 60; 228 -> 41; 229 -> 10; 230 -> 8; 231 -> 165
      232 -> 169; 233 -> 137; 234 -> 161; 235 -> 53; 236 -> 159; 237 -> 104; 238 -> 228; 239 -> 133
      240 -> 22; 241 -> 19; 242 -> 222; 243 -> 164; 244 -> 232; 245 -> 99; 246 -> 75; 247 -> 91
      248 -> 226; 249 -> 1; 250 -> 149; 251 -> 87; 252 -> 47; 253 -> 106; 254 -> 135
      else -> 194
    }
  }
}
