/*
 * Keeps guest client sessions from running some ModCommands through this executor. For a guest, a
 * command that fails the availability check is swapped for an error command before it is handed to
 * the base executor. Interactive and batch runs each have their own check: both reject system
 * option updates, but conflict and option dialogs depend on a registry flag only when run
 * interactively. Guest status comes from the editor's client id, or else from the current one. The
 * error message key and the registry key are read from a companion string table that is decoded on
 * first use and cached by index.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  /**
   * Built once per executor instance and reused for every rejected command.
   */
  private val commandIsNotAvailable = ModCommand.error(
    SplitBackendBundle.message(decodeString(187148664, -187149686, 108477801837338L.toInt()))
  )
  /**
   * A getter rather than a stored value, so the registry is read on every check and a changed flag
   * takes effect without recreating the executor.
   */
  private val canShowDialog get() = Registry.`is`(decodeString(1399115761, -1399114128, 11311544751505L.toInt()))

  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    // Callers with no guest session skip the check entirely. For guests, a composite runs only if
    // every nested command passes.
    if (!isGuest(editor) || command.isAvailableForInteractive()) {
      super.executeInteractively(context, command, editor)
      return
    }
    // The whole command is replaced, so none of its parts run, not even the ones that would pass
    // on their own.
    super.executeInteractively(context, commandIsNotAvailable, editor)
  }

  /**
   * The when has no else branch, so the compiler requires every command type to be listed, and a
   * new subtype must be sorted here. An empty composite passes, because all() on an empty list is
   * true.
   */
  private fun ModCommand.isAvailableForInteractive(): Boolean = when (this) {
    is ModCompositeCommand -> commands().all { it.isAvailableForInteractive() }
    is ModUpdateSystemOptions -> false
    is ModShowConflicts, is ModEditOptions -> canShowDialog

    is ModChooseAction,
    is ModCopyToClipboard,
    is ModOpenUrl,
    is ModCreateFile,
    is ModDeleteFile,
    is ModMoveFile,
    is ModDisplayMessage,
    is ModHighlight,
    is ModNavigate,
    is ModNothing,
    is ModStartRename,
    is ModStartTemplate,
    is ModUpdateFileText,
    is ModUpdateReferences -> true
  }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    // No editor is passed, so guest status always comes from the current client id.
    if (!isGuest() || command.isAvailableForBatch()) {
      return super.executeInBatch(context, command)
    }
    return super.executeInBatch(context, commandIsNotAvailable)
  }

  /**
   * Unlike the interactive check, conflict and option-editing commands always pass here, whatever
   * the registry flag says.
   */
  private fun ModCommand.isAvailableForBatch(): Boolean = when (this) {
    is ModCompositeCommand -> commands().all { it.isAvailableForBatch() }
    is ModUpdateSystemOptions -> false
    is ModShowConflicts,
    is ModChooseAction,
    is ModCopyToClipboard,
    is ModOpenUrl,
    is ModCreateFile,
    is ModDeleteFile,
    is ModMoveFile,
    is ModDisplayMessage,
    is ModHighlight,
    is ModNavigate,
    is ModNothing,
    is ModStartRename,
    is ModStartTemplate,
    is ModUpdateFileText,
    is ModEditOptions,
    is ModUpdateReferences -> true
  }

  private fun isGuest(editor: Editor? = null): Boolean {
    // A client id bound to the editor takes precedence over the calling thread's id.
    val clientIdFromEditor = editor?.let { ClientEditorManager.getClientId(it) }
    val clientId = clientIdFromEditor ?: ClientId.current
    // With no application session for the id, the caller counts as a non-guest and its commands
    // are not filtered.
    val session = ClientSessionsManager.getAppSession(clientId) ?: return false
    return session.isGuest
  }

  companion object {
    // Per-position masks applied while unpacking the encoded string table
    private val CHAR_MASKS = intArrayOf(99, 88, 96, 82, 21, 72, 96)

    // Initial key offsets, selected by the first character of an encoded string
    private val SHIFT_TABLE = intArrayOf(
      217, 247, 197, 19, 84, 190, 212, 238, 243, 170,
      100, 179, 149, 57, 169, 94, 87, 4, 180, 8,
      96, 226, 166, 125, 26, 1, 39, 23, 244, 128,
      80, 185, 249, 209, 254, 38, 207, 16, 49, 73,
      173, 50, 78, 65, 43, 182, 167, 155, 0, 132,
      153, 144, 67, 20, 52, 119, 184, 241, 123, 99,
      110, 233, 76, 208, 27, 255, 108, 120, 211, 88,
      228, 11, 143, 109, 145, 159, 24, 86, 199, 95,
      203, 216, 134, 18, 41, 77, 213, 83, 230, 177,
      219, 133, 164, 59, 214, 221, 3, 242, 191, 183,
      58, 224, 206, 45, 91, 235, 64, 85, 101, 31,
      12, 148, 17, 48, 10, 204, 104, 229, 33, 222,
      165, 225, 150, 163, 251, 116, 111, 175, 201, 140,
      102, 90, 7, 32, 154, 250, 37, 215, 113, 205,
      35, 168, 117, 92, 98, 200, 124, 151, 139, 15,
      162, 81, 193, 6, 36, 189, 188, 115, 42, 44,
      142, 79, 126, 186, 28, 51, 223, 70, 5, 202,
      160, 13, 89, 158, 66, 218, 68, 252, 114, 72,
      227, 240, 181, 56, 29, 135, 54, 9, 220, 174,
      93, 194, 60, 234, 210, 147, 187, 112, 236, 69,
      239, 130, 82, 231, 74, 107, 25, 127, 237, 245,
      176, 63, 195, 192, 146, 137, 34, 248, 47, 118,
      40, 138, 61, 136, 161, 62, 103, 198, 55, 156,
      22, 246, 196, 172, 46, 14, 21, 232, 171, 253,
      178, 152, 105, 141, 53, 131, 75, 71, 129, 121,
      2, 97, 30, 106, 122, 157
    )

    /**
     * Holds the unpacked but still encoded entries. Both arrays have 11 slots and share indices,
     * so each decoded value is cached at its entry's position.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      // placeholder tables, the strings are hidden: 1 entry, then 10 (first length, then one length char and one char each)
      count = unpackStrings("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 24, 0x1a, strings, count)
      unpackStrings("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 75, 0x13, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    // Splits a blob of length-prefixed segments and unmasks each segment
    private fun unpackStrings(blob: String, key: Int, firstLength: Int, target: Array<String?>, start: Int): Int {
      // The first segment's length is passed in. Every later segment is preceded by one char whose
      // code gives its length.
      var index = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // The mask cycles every 7 characters, so position 8 uses CHAR_MASKS[1], combined with
          // the blob-wide key.
          chars[i] = (chars[i].code xor (key xor CHAR_MASKS[i % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        offset += length
        // Stops exactly at the blob's end. A length prefix that reaches past the end makes
        // substring throw.
        if (offset >= blob.length) return index
        length = blob[offset].code
        offset++
      }
    }

    // Decodes and caches one entry of the string table
    private fun decodeString(selector: Int, keySource: Int, salt: Int): String {
      // Only the low 16 bits are kept, so the result must already be a valid table index or the
      // lookup throws.
      val index = (selector xor salt xor 0xffff9a62.toInt()) and 0xffff
      val cached = decodedStrings[index]
      if (cached != null) return cached

      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded char's low byte picks the starting shift from the 256-entry table.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = keySource xor salt
      // Subtracts and wraps into 0..255. For example, a low byte of 10 with shift 30 gives -20,
      // which becomes 236.
      var lowKey = (mixed and 0xff) - shift
      if (lowKey < 0) {
        lowKey += 256
      }
      var highKey = ((mixed and 0xffff) ushr 8) - shift
      if (highKey < 0) {
        highKey += 256
      }
      // Even and odd positions each keep their own key. After every char, the key is rotated right
      // 3 bits within a byte and XORed with the decoded char, so decoding must run in order from
      // index 0. For example, key 1 rotates to 32.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor lowKey).toChar()
          lowKey = (((lowKey ushr 3) or (lowKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor highKey).toChar()
          highKey = (((highKey ushr 3) or (highKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so later calls for this index return the same instance without
      // decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
