/*
 * getEditorStates builds one RdPatch holding the initial document text and caret state for each
 * requested text control, inside a new accumulating patch-engine session. It then schedules markup
 * recovery for the affected documents and editors on the application thread. If the call leaves an
 * active patch that was not there on entry, the open sessions are closed on both the failure and
 * the success path. Log and assertion messages come from a table that loadStringTable fills when
 * the file loads; decryptString decodes each entry on first use and caches it, taking a per-entry
 * offset from stringTableOffset.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ArgumentPacker
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine
import java.lang.reflect.InvocationTargetException

/**
 * Filled once during top-level initialization, and decryptString needs it to be populated before
 * its first call.
 */
private val encryptedStrings: Array<String?> = loadStringTable()
/**
 * Has the same size as the table, so each index is decoded at most once and then reused.
 */
private val decryptedStrings: Array<String?> = arrayOfNulls(17)

@JvmField
internal val LOG: Logger = Logger.getInstance(BackendEditorHost::class.java)

/**
 * Callers must pass a non-empty list, but the assert fires only when JVM assertions are enabled;
 * otherwise an empty list just makes both loops do nothing.
 */
suspend fun getEditorStates(
  session: ClientAppSession,
  ids: List<TextControlId>
): RdPatch {
  // Every decryptString call in this function passes the low 32 bits of this value as its key.
  val stringKey = 109350475418429L
  assert(ids.isNotEmpty()) { decryptString(-608057565, -608043494, stringKey.toInt()) }
  LOG.warn(decryptString(-608057566, 608051616, stringKey.toInt()) + session.clientId +
           decryptString(-608057567, 608053583, stringKey.toInt()) + ids)
  try {
    val backendEditorHost = BackendEditorHost.getInstance(session)

    val patchEngine = session.getEngine()
    val debugId = decryptString(-608057568, -608065773, stringKey.toInt())
    patchEngine.softAssertThereIsNoActivePatch(decryptString(-608057561, -608073067, stringKey.toInt()))
    // This is read after the soft assertion, so it records whether a patch was already active on
    // entry; the cleanup below acts only on a patch this call left behind.
    val hasActiveSession = patchEngine.hasActivePatch

    val patch = try {
      // Because of use, the token is closed when the block ends, whether normally or by exception,
      // and the result of buildPatchAndClear becomes the patch.
      patchEngine.openAccumulatingSession(false, debugId).use { token ->
        val lookupArgs = ArgumentPacker.emptyArgs()
        // The logger's owner class is found by reflection: a no-argument static method gives a
        // lookup object, and a second method called on that object returns a Class.
        val lookupMethod = ArgumentPacker.resolveMethod(5227837565886853201L, stringKey)
        val lookup = try {
          lookupMethod.invoke(null, *lookupArgs)
        }
        catch (e: InvocationTargetException) {
          // Rethrows the exception that the invoked method threw, not the reflective wrapper
          // around it.
          throw e.targetException
        }
        val classArgs = ArgumentPacker.emptyArgs()
        val classMethod = ArgumentPacker.resolveMethod(5259331465769008593L, stringKey)
        val ownerClass = try {
          classMethod.invoke(lookup, *classArgs) as Class<*>
        }
        catch (e: InvocationTargetException) {
          throw e.targetException
        }
        val logger = Logger.getInstance(ownerClass)

        // Failures while sending initial state are logged and swallowed, so the patch is still
        // built from whatever had accumulated before the failure.
        logger.runCatching {
          token.session.changeScope
          for (id in ids) {
            // A control whose document has no synchronizer for this session is skipped, so neither
            // its text nor its caret state is sent.
            val sync = id.documentId.toSynchronizerOrNull(session) ?: continue
            (sync as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
            // Caret state goes out only if the editor host has a synchronizer for this control;
            // the safe cast above sends no text change for other synchronizer types.
            backendEditorHost.tryGetSynchronizer(id)?.sendInitialCaretState()
          }
        }.getOrLogException(logger)

        token.session.buildPatchAndClear()
      }
    }
    catch (e: Throwable) {
      // a session opened here must not stay active after a failure
      if (!hasActiveSession && patchEngine.hasActivePatch) {
        Logger.getInstance(PatchEngine::class.java).error(decryptString(-608057558, 608057949, stringKey.toInt()))
        // Closes sessions one at a time until none is active, then the original exception is
        // rethrown.
        while (patchEngine.hasActivePatch) {
          patchEngine.closeCurrentSession(decryptString(-608057559, -608045819, stringKey.toInt()) + debugId)
        }
      }
      throw e
    }
    // Same check on the success path: a leftover session is logged as an error and closed before
    // the patch is returned.
    if (!hasActiveSession && patchEngine.hasActivePatch) {
      Logger.getInstance(PatchEngine::class.java).error(decryptString(-608057564, 608047078, stringKey.toInt()))
      while (patchEngine.hasActivePatch) {
        patchEngine.closeCurrentSession(decryptString(-608057557, -608048979, stringKey.toInt()) + debugId)
      }
    }

    // Runs later on the application thread, after the patch has already been returned; the
    // disposal check skips the work if the session ended in between.
    application.invokeLater {
        if (session.isDisposed) return@invokeLater

        // Using sets means a document shared by several controls, or an editor listed twice, is
        // recovered only once.
        val documents = hashSetOf<Document>()
        val editors = hashSetOf<Editor>()
        for (id in ids) {
          val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
          documents.add(synchronizer.document)
          // This continue skips only the editor, because the document was already added on the
          // line above.
          editors.add(backendEditorHost.tryGetSynchronizer(id)?.editor ?: continue)
        }

        val markupHost = BackendMarkupHost.getInstance(session)
        for (document in documents) {
          // Document contributors are looked up per project, so markup is recovered once for each
          // project session of the client.
          for (projectSession in session.projectSessions) {
            markupHost.getContributor(document, projectSession.project)?.recoverMarkupState()
          }
        }
        for (editor in editors) {
          markupHost.getContributor(editor)?.recoverMarkupState()
        }
      }
    LOG.warn(decryptString(-608057560, 608072799, stringKey.toInt()))
    return patch
  }
  catch (e: Throwable) {
    // Any failure, including one raised before the session opened, is logged and rethrown
    // unchanged.
    LOG.warn(decryptString(-608057553, 608067863, stringKey.toInt()))
    throw e
  }
}

// Unpacks the encoded string table that decryptString reads from.
private fun loadStringTable(): Array<String?> {
  val table = arrayOfNulls<String>(17)
  var count = 0
  var data = ""
  var dataLength = data.length
  // Each chunk becomes one table entry: the first chunk's length is fixed here, and each later
  // length is read from the character right after the previous chunk.
  var chunkLength = 27
  var pos = -1
  var mask = 60
  var secondBlock = false
  while (true) {
    pos++
    val chars = data.substring(pos, pos + chunkLength).toCharArray()
    var j = 0
    do {
      // Each character is XORed with the mask combined with one of seven values chosen by position
      // modulo 7.
      val shift = when (j % 7) {
        0 -> 20; 1 -> 24; 2 -> 2; 3 -> 90; 4 -> 107; 5 -> 71; else -> 6
      }
      chars[j] = (chars[j].code xor (mask xor shift)).toChar()
      j++
    } while (j < chars.size)
    // Entries are stored in order of appearance, so an entry's index is its position across both
    // blocks.
    table[count++] = String(chars).intern()
    pos += chunkLength
    if (pos < dataLength) {
      chunkLength = data[pos].code
      continue
    }
    // When the first block runs out, the loop restarts once on a second block with its own first
    // length and mask; running out of the second block ends the loop.
    if (secondBlock) break
    data = ""
    dataLength = data.length
    chunkLength = 13
    pos = -1
    mask = 126
    secondBlock = true
  }
  return table
}

/**
 * Turns id and key into a table index, decodes that entry once and caches it; seed and key set the
 * starting state of the two character streams.
 */
private fun decryptString(id: Int, seed: Int, key: Int): String {
  // Only the low 16 bits are kept, and the result must fall inside the 17-entry table.
  val index = (id xor key xor 0xffff8c1e.toInt()) and 0xffff
  if (decryptedStrings[index] == null) {
    val chars = encryptedStrings[index]!!.toCharArray()
    // The first character's low byte selects an offset that is subtracted from both starting keys.
    val offset = stringTableOffset(chars[0].code and 0xff)
    val mixed = seed xor key
    // The starting key wraps into 0..255; for example, a low byte of 10 with an offset of 18 gives
    // -8, which becomes 248.
    var evenKey = (mixed and 0xff) - offset
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - offset
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate keys. After each character is decoded, its key is
    // rotated right by three bits within a byte and XORed with that decoded character, so each
    // output depends on earlier characters of the same parity.
    for (k in chars.indices) {
      if (k % 2 == 0) {
        chars[k] = (chars[k].code xor evenKey).toChar()
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
      }
      else {
        chars[k] = (chars[k].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
      }
    }
    // The result is interned and cached, so later calls for this index return the same instance
    // without decoding again.
    decryptedStrings[index] = String(chars).intern()
  }
  return decryptedStrings[index]!!
}

/**
 * Explicit cases cover markers 0 to 254, and any other value falls to the else branch.
 */
private fun stringTableOffset(marker: Int): Int = when (marker) {
  0 -> 18; 1 -> 88; 2 -> 79; 3 -> 125; 4 -> 104; 5 -> 124; 6 -> 140; 7 -> 57; 8 -> 220; 9 -> 167
  10 -> 228; 11 -> 182; 12 -> 13; 13 -> 127; 14 -> 27; 15 -> 174; 16 -> 116; 17 -> 59; 18 -> 110; 19 -> 62
  20 -> 159; 21 -> 35; 22 -> 168; 23 -> 8; 24 -> 97; 25 -> 181; 26 -> 204; 27 -> 253; 28 -> 216; 29 -> 55
  30 -> 194; 31 -> 29; 32 -> 68; 33 -> 1; 34 -> 7; 35 -> 129; 36 -> 188; 37 -> 166; 38 -> 224; 39 -> 96
  40 -> 183; 41 -> 107; 42 -> 214; 43 -> 103; 44 -> 146; 45 -> 218; 46 -> 109; 47 -> 139; 48 -> 135; 49 -> 121
  50 -> 155; 51 -> 223; 52 -> 72; 53 -> 234; 54 -> 4; 55 -> 119; 56 -> 211; 57 -> 160; 58 -> 85; 59 -> 176
  60 -> 232; 61 -> 180; 62 -> 11; 63 -> 41; 64 -> 163; 65 -> 241; 66 -> 52; 67 -> 84; 68 -> 164; 69 -> 249
  70 -> 143; 71 -> 117; 72 -> 22; 73 -> 165; 74 -> 191; 75 -> 83; 76 -> 254; 77 -> 80; 78 -> 92; 79 -> 36
  80 -> 25; 81 -> 105; 82 -> 63; 83 -> 48; 84 -> 150; 85 -> 229; 86 -> 64; 87 -> 74; 88 -> 203; 89 -> 233
  90 -> 149; 91 -> 213; 92 -> 3; 93 -> 26; 94 -> 66; 95 -> 170; 96 -> 189; 97 -> 195; 98 -> 142; 99 -> 90
  100 -> 115; 101 -> 30; 102 -> 197; 103 -> 137; 104 -> 89; 105 -> 49; 106 -> 200; 107 -> 177; 108 -> 78; 109 -> 9
  110 -> 209; 111 -> 38; 112 -> 37; 113 -> 175; 114 -> 0; 115 -> 152; 116 -> 67; 117 -> 190; 118 -> 179; 119 -> 12
  120 -> 128; 121 -> 33; 122 -> 212; 123 -> 10; 124 -> 56; 125 -> 205; 126 -> 131; 127 -> 31; 128 -> 235; 129 -> 226
  130 -> 17; 131 -> 91; 132 -> 198; 133 -> 24; 134 -> 206; 135 -> 184; 136 -> 243; 137 -> 123; 138 -> 81; 139 -> 193
  140 -> 21; 141 -> 157; 142 -> 100; 143 -> 77; 144 -> 86; 145 -> 71; 146 -> 169; 147 -> 6; 148 -> 44; 149 -> 207
  150 -> 34; 151 -> 46; 152 -> 187; 153 -> 112; 154 -> 219; 155 -> 5; 156 -> 114; 157 -> 154; 158 -> 173; 159 -> 202
  160 -> 47; 161 -> 192; 162 -> 201; 163 -> 42; 164 -> 141; 165 -> 28; 166 -> 145; 167 -> 244; 168 -> 16; 169 -> 65
  170 -> 51; 171 -> 252; 172 -> 136; 173 -> 156; 174 -> 215; 175 -> 186; 176 -> 102; 177 -> 95; 178 -> 231; 179 -> 93
  180 -> 54; 181 -> 245; 182 -> 32; 183 -> 118; 184 -> 222; 185 -> 162; 186 -> 134; 187 -> 138; 188 -> 60; 189 -> 82
  190 -> 242; 191 -> 251; 192 -> 217; 193 -> 73; 194 -> 69; 195 -> 185; 196 -> 172; 197 -> 132; 198 -> 2; 199 -> 161
  200 -> 94; 201 -> 113; 202 -> 133; 203 -> 39; 204 -> 221; 205 -> 238; 206 -> 151; 207 -> 239; 208 -> 14; 209 -> 147
  210 -> 153; 211 -> 120; 212 -> 126; 213 -> 61; 214 -> 255; 215 -> 70; 216 -> 237; 217 -> 40; 218 -> 20; 219 -> 58
  220 -> 144; 221 -> 250; 222 -> 111; 223 -> 53; 224 -> 227; 225 -> 246; 226 -> 15; 227 -> 236; 228 -> 247; 229 -> 178
  230 -> 87; 231 -> 248; 232 -> 196; 233 -> 122; 234 -> 50; 235 -> 230; 236 -> 210; 237 -> 148; 238 -> 208; 239 -> 45
  240 -> 108; 241 -> 101; 242 -> 75; 243 -> 130; 244 -> 19; 245 -> 76; 246 -> 240; 247 -> 106; 248 -> 158; 249 -> 171
  250 -> 98; 251 -> 99; 252 -> 225; 253 -> 199; 254 -> 43
  else -> 23
}
