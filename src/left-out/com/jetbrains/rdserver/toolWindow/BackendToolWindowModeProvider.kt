/*
 * Chooses how each tool window is exposed to a client session of a split backend, returning a
 * ToolWindowExtractorMode. getBackendToolWindowMode tries a mode forced through a registry string,
 * then a view-model extractor, then the ToolWindowExtractorEP extension point, then the tool
 * window factory type, and finally the built-in rules in getDefaultMode. The ids, registry keys
 * and bundle keys those rules use are held as encoded entries of a 25-slot table. unpackStrings
 * fills that table once, when the object initializes, and decryptString decodes each entry on
 * first use and caches the result.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

/**
 * Properties initialize from top to bottom, so blobMasks must stay above encryptedStrings, whose
 * initializer reads it through unpackBlob.
 */
internal object BackendToolWindowModeProvider {

  // Per-position masks applied while unpacking the packed string blobs
  private val blobMasks = intArrayOf(75, 105, 40, 66, 31, 6, 104)

  // Substitution table selecting the start offset of the key stream from an entry's first char
  private val keyOffsets = intArrayOf(
    158, 220, 88, 96, 22, 51, 175, 215, 191, 136, 100, 2, 143, 49, 162, 186,
    128, 53, 72, 250, 203, 182, 21, 67, 75, 12, 44, 69, 78, 165, 201, 129,
    167, 199, 70, 212, 198, 55, 42, 95, 224, 30, 34, 85, 120, 65, 179, 222,
    157, 235, 154, 62, 174, 113, 50, 163, 255, 36, 176, 94, 46, 153, 180, 194,
    81, 101, 183, 197, 108, 227, 23, 79, 214, 251, 237, 77, 15, 40, 7, 151,
    138, 104, 152, 192, 80, 133, 111, 169, 112, 207, 90, 59, 123, 206, 45, 239,
    91, 231, 226, 139, 1, 97, 10, 245, 84, 20, 173, 238, 3, 142, 134, 76,
    185, 82, 4, 193, 54, 118, 147, 39, 86, 115, 26, 132, 57, 228, 149, 28,
    252, 249, 14, 244, 213, 25, 117, 140, 242, 159, 64, 106, 156, 19, 48, 161,
    37, 31, 210, 93, 33, 184, 230, 127, 137, 119, 150, 145, 171, 124, 121, 225,
    170, 103, 219, 126, 18, 0, 9, 8, 38, 27, 243, 60, 135, 110, 122, 202,
    107, 61, 43, 63, 16, 148, 56, 71, 29, 205, 109, 253, 254, 83, 35, 73,
    211, 232, 204, 189, 223, 74, 164, 114, 87, 248, 247, 47, 131, 41, 68, 195,
    209, 208, 218, 190, 116, 13, 178, 240, 246, 17, 233, 102, 6, 200, 92, 66,
    99, 130, 125, 146, 229, 188, 24, 221, 168, 234, 217, 187, 166, 11, 236, 172,
    105, 241, 216, 196, 177, 181, 89, 155, 141, 5, 98, 58, 160, 144, 32, 52,
  )

  // Encrypted string table and the cache of its decrypted entries
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * This cache is indexed like encryptedStrings, and a null slot means that entry has not been
   * decoded yet.
   */
  private val decryptedStrings = arrayOfNulls<String>(25)

  /**
   * A null id yields DISABLE at once. Otherwise each source is asked only when the previous one
   * gave null, so the first non-null mode wins, and a ViewModelToolWindowFactory reached with no
   * earlier answer yields PER_CLIENT.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    val forcedMode = when {
      id == null -> ToolWindowExtractorMode.DISABLE
      else -> getForcedMode(id) ?: findViewModelExtractor(id, session)?.mode
      ?: ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.mode
      ?: when (findToolWindowFactory(id)) {
        is ViewModelToolWindowFactory -> ToolWindowExtractorMode.PER_CLIENT
        else -> getDefaultMode(id, session)
      }
    }
    // The controller session gets DISABLE in place of a mode that reports itself as unsupported,
    // while any other session receives the resolved mode unchanged.
    return when {
      session.isController && forcedMode.isUnsupported -> ToolWindowExtractorMode.DISABLE
      else -> forcedMode!!
    }
  }

  /**
   * The ids in the first when apply to every session; the later rules depend on whether the
   * application session is the controller and on registry flags.
   */
  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    when (id) {
      decryptString(1, 0x8F5C), decryptString(2, 0x18AE), decryptString(3, 0x5DB3), decryptString(4, 0x964E) -> return ToolWindowExtractorMode.MIRROR
      decryptString(5, 0x3ADD) -> return ToolWindowExtractorMode.FALLBACK
      decryptString(6, 0x384C) -> return ToolWindowExtractorMode.DISABLE
    }
    val appSession = session.appSession
    // For the controller, any id not matched below gets PROJECTOR_STEALING. Two ids switch between
    // an instanced mode and a per-client or fallback mode on a registry flag, and one id falls
    // back only when the Lux debugger is not used.
    if (appSession.isController) {
      return when {
        id == decryptString(7, 0x845C) -> if (Registry.`is`(decryptString(8, 0x057D))) {
          ToolWindowExtractorMode.PROJECTOR_INSTANCING
        }
        else {
          ToolWindowExtractorMode.PER_CLIENT
        }
        id == decryptString(9, 0x1B96) && !Registry.`is`(decryptString(10, 0x5129)) -> ToolWindowExtractorMode.MIRROR
        id == decryptString(11, 0xC7B8) && !BackendDebuggerHost.useLuxDebugger(appSession) -> ToolWindowExtractorMode.FALLBACK
        id == decryptString(12, 0x290D) -> if (Registry.`is`(decryptString(13, 0x0EEC))) {
          ToolWindowExtractorMode.PROJECTOR_INSTANCING
        }
        else {
          ToolWindowExtractorMode.FALLBACK
        }
        else -> ToolWindowExtractorMode.PROJECTOR_STEALING
      }
    }
    // Outside the controller, only the ids listed here get a mode, and every other id ends as
    // UNSUPPORTED.
    return when {
      id == decryptString(14, 0x0A9C) && Registry.`is`(decryptString(15, 0x34C3)) -> ToolWindowExtractorMode.MIRROR
      id == decryptString(16, 0xD34F) -> ToolWindowExtractorMode.MIRROR
      id == decryptString(17, 0xEF73) || id == decryptString(18, 0x8F56) -> ToolWindowExtractorMode.PER_CLIENT
      else -> ToolWindowExtractorMode.UNSUPPORTED
    }
  }

  /**
   * Returns true for exactly two decoded ids, and the first of them also gets PER_CLIENT in
   * getDefaultMode.
   */
  fun isSafeToolWindow(id: String) = when (id) {
    decryptString(17, 0xEF73) -> true
    decryptString(20, 0x5D4A) -> true
    else -> false
  }

  /**
   * Reads a registry string of name=MODE entries separated by semicolons. Entries without '=' are
   * skipped, and limit = 2 keeps any further '=' in the mode part. For id b and the value
   * a=MIRROR;b=BAD, valueOf throws, the warning is logged and the loop goes on, so null is
   * returned unless a later entry for b names a valid mode.
   */
  private fun getForcedMode(id: String): ToolWindowExtractorMode? {
    val property = Registry.stringValue(decryptString(21, 0x4A0F))
    if (property.isEmpty()) return null
    for (entry in property.split(';')) {
      val (name, modeName) = entry.split('=', limit = 2).takeIf { it.size == 2 } ?: continue
      if (id == name.trim()) {
        try {
          return ToolWindowExtractorMode.valueOf(modeName.trim())
        }
        catch (e: IllegalArgumentException) {
          logger<BackendToolWindowModeProvider>().warn(e)
        }
      }
    }
    return null
  }

  /**
   * CLion and AppCode get a different bundle message from the other IDEs.
   */
  fun getSupportedToolWindowsList(): String {
    return if (PlatformUtils.isCLion() || PlatformUtils.isAppCode()) {
      SplitBackendBundle.message(decryptString(23, 0xC618))
    } else {
      SplitBackendBundle.message(decryptString(24, 0x3E6C))
    }
  }

  // Fills the encrypted string table from the two packed blobs
  private fun unpackStrings(): Array<String?> {
    // The second blob's chunks land right after the first blob's, starting at the count that the
    // first call returned.
    val strings = arrayOfNulls<String>(25)
    val count = unpackBlob("", 7, 21, strings, 0)
    unpackBlob("", '1'.code, 60, strings, count)
    return strings
  }

  // A blob holds chunks, each but the first preceded by a char giving its length
  private fun unpackBlob(blob: String, firstLength: Int, xorKey: Int, target: Array<String?>, start: Int): Int {
    var count = start
    var offset = 0
    var length = firstLength
    while (true) {
      val chars = blob.substring(offset, offset + length).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (xorKey xor blobMasks[j % 7])).toChar()
      }
      target[count++] = String(chars).intern()
      offset += length
      if (offset >= blob.length) return count
      length = blob[offset].code
      offset++
    }
  }

  // Decrypts entry [index] of the string table with [key]; the result is cached per entry
  private fun decryptString(index: Int, key: Int): String {
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    val offset = keyOffsets[chars[0].code and 0xff]
    var evenKey = (key and 0xff) - offset
    if (evenKey < 0) evenKey += 256
    var oddKey = ((key and 0xffff) ushr 8) - offset
    if (oddKey < 0) oddKey += 256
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
    val decrypted = String(chars).intern()
    decryptedStrings[index] = decrypted
    return decrypted
  }
}
