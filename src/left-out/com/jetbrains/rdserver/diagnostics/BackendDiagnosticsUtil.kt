/*
 * Collects diagnostic logs on the backend into a temporary zip archive, optionally including logs
 * gathered concurrently from every other remote client session, and sends that archive to a
 * requesting client session once the request is allowed. getLogsFromBackend asks for consent,
 * calls collectLogsBackend, and starts the file transfer. collectLogsBackend gathers client logs
 * first, then archives everything on the IO dispatcher under a background progress indicator when
 * a project is known. Every user-visible or logged text comes from one of two encoded string
 * tables, which are decoded slot by slot on first use and then cached.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.SplitBackendBundle
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

// Encoded string table of this file, filled from two length-prefixed chunk sequences
private val encryptedStrings: Array<String?> = arrayOfNulls<String>(24).also { table ->
  val next = unmaskChunks("", '"'.code, 113, table, 0, ::stringChunkMask)
  // The second chunk sequence starts at the index returned by the first call, so both sequences
  // fill one shared 24-slot table with no gap.
  unmaskChunks("", ' '.code, 98, table, next, ::stringChunkMask)
}
/**
 * Parallel cache for encryptedStrings. A slot stays null until decryptString first asks for it,
 * and later calls return the stored instance.
 */
private val decryptedStrings = arrayOfNulls<String>(24)

private val logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * Archives the logs (with the remote clients' logs if [collectClientLogs]) into a temporary file and returns it.
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  // Converting the Long to Int keeps only its low 32 bits. decryptString XORs this seed into both
  // the slot index and the key.
  val seed = 13187578008797L.toInt()
  // Client logs are gathered before the local archive is built, under a cancellable progress. When
  // they are not requested, an empty list leaves only local logs in the archive.
  val userLogs = if (collectClientLogs) {
    withProgress(project, IdeBundle.message(decryptString(-2028439320 - -2095, -2028439320 - -19115, seed)), true) { collectClientLogs() }
  } else {
    emptyList()
  }

  // The name prefix depends only on whether this process runs in remote development host mode.
  val prefix = if (AppMode.isRemoteDevHost()) decryptString(-2028439320 - -2093, -2028439320 - -32386, seed)
  else decryptString(-2028439320 - -2092, 2028439320 - 25866, seed)
  val date = SimpleDateFormat(decryptString(-2028439320 - -2091, 2028439320 - 22206, seed)).format(Date())
  // The current date, in the decoded pattern, goes into the file name. The final true asks
  // FileUtil to remove the file when the JVM exits.
  val tempZip = FileUtil.createTempFile(prefix + decryptString(-2028439320 - -2090, 2028439320 - 21340, seed) + date,
                                        decryptString(-2028439320 - -2089, -2028439320 - -6141, seed), true)

  // Archiving is not cancellable, unlike the client collection step above, so a started archive is
  // always completed.
  withProgress(project, IdeBundle.message(decryptString(-2028439320 - -2103, -2028439320 - -6947, seed)), false) {
    withContext(Dispatchers.IO) {
      // archiveLogs does blocking file and zip work, so it is moved off the caller's dispatcher.
      archiveLogs(project, tempZip, userLogs)
    }
  }

  // The caller owns the returned temporary file. getLogsFromBackend deletes it once the transfer
  // finishes.
  return tempZip
}

/**
 * withBackgroundProgress needs a project, so with no project the action runs in a plain
 * coroutineScope with no visible progress. The title and the cancellable flag are then ignored.
 */
private suspend fun <T> withProgress(
  project: Project?,
  title: @NlsContexts.ProgressTitle String,
  cancellable: Boolean,
  action: suspend CoroutineScope.() -> T,
): T {
  return if (project == null) {
    coroutineScope {
      action()
    }
  }
  else {
    withBackgroundProgress(project, title, cancellable) {
      action()
    }
  }
}

/**
 * Each triple holds an extracted log directory or null, the client name, and an error text or
 * null. An entry may carry both a directory and an error, and both are handled.
 */
internal fun archiveUserLogs(
  userLogs: List<Triple<File?, String, String?>>,
  prefixGenerator: UniqueNameGenerator,
  compressor: Compressor.Zip,
) {
  val seed = 64603653411792L.toInt()
  for ((zipDirectory, clientName, error) in userLogs) {
    // Sanitized names can collide, for example two clients with the same display name. The
    // generator keeps each client's folder prefix distinct within this archive.
    val clientPrefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(clientName))

    if (zipDirectory != null) {
      // The contents are copied into the archive under the client prefix before the temporary
      // directory is deleted. Reversing the two steps would lose the files.
      compressor.addAllFromZip(zipDirectory.toPath(), clientPrefix)
      zipDirectory.toPath().deleteTempDirectory()
    }

    if (error != null) {
      logger.error(decryptString(1244640720 - 12220, -1244640720 - 12047, seed) + clientName +
                   decryptString(1244640720 - 12219, 1244640720 - 6612, seed) + error)
    }
  }
}

/**
 * Reads fingerprint records from the file at the project fingerprint path, keeps only each
 * record's fingerprint value, and wraps the resulting list.
 */
fun getFingerprints(): FingerprintsData {
  val fingerprintJsonManager = FingerprintJsonManager()
  val path = fingerprintJsonManager.projectFingerprintFilePath
  return fingerprintJsonManager.getFingerprints(path, true).map { it.fingerprint }.let(::FingerprintsData)
}

/**
 * Returns null when the request is declined or when collecting or starting the transfer throws.
 * Otherwise it returns the name and id under which the archive is being sent.
 */
suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  val seed = 127123248205111L.toInt()
  logger.info(decryptString(-806211570 + 43231, 806211570 - 47107, seed))
  val remoteClientDescription = session.name
  if (!askForLogCollection(projectId, session, remoteClientDescription)) {
    return null
  }

  return try {
    // The project is null when no id is given or the id resolves to nothing. Collection then runs
    // without progress UI.
    val project = projectId?.toProject()
    val file = collectLogsBackend(project, true)
    // transmissionHost is read on the EDT.
    val fileSender = withContext(Dispatchers.EDT) {
      session.transmissionHost
    }
    // A fresh random UUID identifies this transfer. The same name and UUID are returned in
    // LogFileData, so the requester can match the incoming file.
    val request = FileTransmissionRequest(decryptString(-806211570 + 43230, -806211570 + 49195, seed), UUID.randomUUID())
    // The handler ignores both the result and the exception, so the temporary archive is removed
    // whether sending succeeds or fails. This function returns without waiting for the send to
    // finish.
    fileSender.sendFileAsync(file, request).handleAsync { _, _ ->
      file.toPath().deleteTempDirectory()
    }
    LogFileData(request.name, request.uuid)
  }
  catch (e: Throwable) {
    // Any Throwable from collection or sending is logged as a warning and turned into a null
    // result.
    logger.warn(decryptString(-806211570 + 43232, -806211570 + 51333, seed), e)
    null
  }
}

/**
 * Returns true only when the session owner asks or the local user presses OK in the dialog.
 */
private suspend fun askForLogCollection(projectId: RdProjectId?, session: ClientAppSession, clientDescription: String): Boolean {
  if (session.isOwner) {
    // if it's owner, skip dialog
    return true
  }
  // The dialog is shown on the EDT under the local client id rather than the requesting session's
  // id.
  withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    writeIntentReadAction {
      val seed = 43793787046714L.toInt()
      val project = projectId?.toProject()

      val title = PlatformSplitBundle.message(DialogStrings.decrypt(-1994492190 - -13165, -1994492190 - -14661, seed))
      val yesText = SplitBackendBundle.message(DialogStrings.decrypt(-1994492190 - -13158, -1994492190 - -30962, seed))
      // The message text is filled with the requesting client's description and the local log
      // directory path.
      val message = SplitBackendBundle.message(DialogStrings.decrypt(-1994492190 - -13163, 1994492190 - 11364, seed),
                                               clientDescription, PathManager.getLogPath())
      val result = Messages.showOkCancelDialog(project, message, title, yesText, CommonBundle.getCancelButtonText(), Messages.getWarningIcon())
      // The block yields true when the user did not press OK, and the outer let negates it. Only
      // OK therefore leads to collection.
      return@writeIntentReadAction result != Messages.OK
    }
  }.let {
    return !it
  }
}

/**
 * Returns one triple per remote app session other than the current client, in the form
 * archiveUserLogs expects.
 */
private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val currentSession = application.currentSession
  // When the current session is local, null is used as the id to exclude, so only sessions whose
  // client id equals null are filtered out.
  val currentClientId = if (currentSession.isRemote) currentSession.clientId else null

  val remoteAppSessions = currentSession.getProjectSessions()
    .flatMap { ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE) }
    .filterNot { it.clientId == currentClientId }
    .map { it.appSession }
    .distinct()

  // The progress total equals the number of sessions, and the sessions are processed concurrently.
  return reportProgress(remoteAppSessions.size) { reporter ->
    remoteAppSessions.mapConcurrent {
      collectSessionLogs(reporter, it)
    }
  }.toList()
}

/**
 * Throws LogTransmissionException when the client host returns no log request. Otherwise it waits
 * for transmitLog under an indeterminate progress step.
 */
internal suspend fun getLogsFromClient(session: ClientAppSession): File {
  val seed = 135870462936393L.toInt()
  val clientHost = BackendDiagnosticsHost.getInstance(session)

  val clientName = session.name
  val logRequest = clientHost.getLog()
                   ?: throw LogTransmissionException(decryptString(827444910 + 33256, -827444910 - 18750, seed))
  return indeterminateStep(IdeBundle.message(decryptString(827444910 + 33255, 827444910 + 25105, seed))) {
    transmitLog(logRequest, clientName, session)
  }
}

// Encoded strings of the log collection dialog, loaded on first use
private object DialogStrings {
  /**
   * A five-slot table for the dialog's strings, filled the same way as encryptedStrings but with
   * its own chunk masks.
   */
  private val encrypted: Array<String?> = arrayOfNulls<String>(5).also { table ->
    val next = unmaskChunks("", '/'.code, 86, table, 0, ::dialogChunkMask)
    unmaskChunks("", 24, 9, table, next, ::dialogChunkMask)
  }
  /**
   * Cache of decoded dialog strings, indexed by the same slot numbers as encrypted.
   */
  private val decrypted = arrayOfNulls<String>(5)

  /**
   * The slot is (index xor seed xor 0x6176) masked to 16 bits. For example, a combined value of
   * 0x10003 gives slot 3. The key is key xor seed, and the dialog offset table is used.
   */
  fun decrypt(index: Int, key: Int, seed: Int): String =
    decryptEntry(encrypted, decrypted, (index xor seed xor 0x6176) and 0xffff, key xor seed, ::dialogKeyOffset)
}

/**
 * Same scheme as DialogStrings.decrypt, with the constant 0x95ca, the file-wide tables and
 * stringKeyOffset.
 */
private fun decryptString(index: Int, key: Int, seed: Int): String =
  decryptEntry(encryptedStrings, decryptedStrings, (index xor seed xor 0x95ca) and 0xffff, key xor seed, ::stringKeyOffset)

// Reads chunks prefixed by their length, unmasks each one and stores it into target from start; returns the next free index
private fun unmaskChunks(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int, maskOf: (Int) -> Int): Int {
  // Only the first chunk's length comes from firstLength. Each later length is the character that
  // follows the previous chunk.
  var index = start
  var position = -1
  var length = firstLength
  while (true) {
    // Starting at -1 puts the first chunk at position 0, and later increments step past each
    // length character. With firstLength 3, the chunk is 0..2, the next length is read at 3, and
    // the next chunk starts at 4.
    position++
    val chars = data.substring(position, position + length).toCharArray()
    for (offset in chars.indices) {
      // The mask repeats every 7 characters because the offset is taken modulo 7, and each masked
      // value is XORed together with key.
      chars[offset] = (chars[offset].code xor (key xor maskOf(offset % 7))).toChar()
    }
    // Each decoded chunk takes the next table slot, so the returned index is the first slot the
    // following call should fill.
    target[index++] = String(chars).intern()
    position += length
    // Decoding stops once the position reaches the end of the data, so any slots left past the
    // last chunk stay null.
    if (position >= data.length) return index
    length = data[position].code
  }
}

// Decodes the entry at slot with two rolling keys (even and odd positions) and caches the result
private fun decryptEntry(encrypted: Array<String?>, cache: Array<String?>, slot: Int, key: Int, offsetOf: (Int) -> Int): String {
  // A cached slot is returned straight away, so each slot is decoded at most once per table.
  cache[slot]?.let { return it }
  val chars = encrypted[slot]!!.toCharArray()
  // The offset is chosen by the low byte of the first encoded character and is subtracted from
  // both starting keys.
  val offset = offsetOf(chars[0].code and 0xff)
  var evenKey = (key and 0xff) - offset
  // The key wraps into 0..255. For example, a low key byte of 10 with offset 30 gives -20, which
  // becomes 236.
  if (evenKey < 0) evenKey += 256
  // The odd-position key starts from the second byte of the key.
  var oddKey = ((key and 0xffff) ushr 8) - offset
  if (oddKey < 0) oddKey += 256
  for (position in chars.indices) {
    if (position % 2 == 0) {
      chars[position] = (chars[position].code xor evenKey).toChar()
      // The key is rotated right by 3 within 8 bits, then XORed with the character just decoded.
      // Each key therefore depends on every earlier character of the same parity. For example, key
      // 0x01 rotates to 0x20, and XOR with 0x41 gives 0x61.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
    }
    else {
      chars[position] = (chars[position].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
    }
  }
  val result = String(chars).intern()
  // Storing the interned result makes later calls for this slot return the same instance.
  cache[slot] = result
  return result
}

/**
 * Called with offset % 7, so values 0 through 5 match explicit branches and 6 takes the else
 * branch.
 */
private fun stringChunkMask(value: Int): Int = when (value) {
  0 -> 3; 1 -> 6; 2 -> 95; 3 -> 36; 4 -> 71; 5 -> 87
  else -> 18
}

private fun dialogChunkMask(value: Int): Int = when (value) {
  0 -> 39; 1 -> 16; 2 -> 1; 3 -> 52; 4 -> 13; 5 -> 76
  else -> 68
}

/**
 * Callers pass a value masked with 0xff, so the explicit branches cover 0 through 254 and the else
 * branch covers only 255.
 */
private fun stringKeyOffset(value: Int): Int = when (value) {
  0 -> 249; 1 -> 56; 2 -> 52; 3 -> 19; 4 -> 59; 5 -> 7; 6 -> 113; 7 -> 135
  8 -> 224; 9 -> 158; 10 -> 134; 11 -> 207; 12 -> 245; 13 -> 140; 14 -> 114; 15 -> 143
  16 -> 187; 17 -> 21; 18 -> 142; 19 -> 219; 20 -> 92; 21 -> 31; 22 -> 129; 23 -> 74
  24 -> 112; 25 -> 159; 26 -> 122; 27 -> 98; 28 -> 252; 29 -> 111; 30 -> 152; 31 -> 16
  32 -> 230; 33 -> 82; 34 -> 153; 35 -> 165; 36 -> 157; 37 -> 9; 38 -> 63; 39 -> 233
  40 -> 25; 41 -> 110; 42 -> 109; 43 -> 181; 44 -> 35; 45 -> 139; 46 -> 185; 47 -> 17
  48 -> 42; 49 -> 120; 50 -> 214; 51 -> 217; 52 -> 130; 53 -> 131; 54 -> 216; 55 -> 199
  56 -> 195; 57 -> 48; 58 -> 225; 59 -> 173; 60 -> 50; 61 -> 23; 62 -> 175; 63 -> 194
  64 -> 198; 65 -> 79; 66 -> 121; 67 -> 193; 68 -> 212; 69 -> 89; 70 -> 70; 71 -> 197
  72 -> 169; 73 -> 96; 74 -> 166; 75 -> 236; 76 -> 253; 77 -> 168; 78 -> 254; 79 -> 33
  80 -> 18; 81 -> 215; 82 -> 95; 83 -> 87; 84 -> 196; 85 -> 148; 86 -> 154; 87 -> 36
  88 -> 180; 89 -> 206; 90 -> 218; 91 -> 51; 92 -> 39; 93 -> 26; 94 -> 209; 95 -> 160
  96 -> 226; 97 -> 47; 98 -> 125; 99 -> 29; 100 -> 64; 101 -> 1; 102 -> 80; 103 -> 12
  104 -> 38; 105 -> 66; 106 -> 49; 107 -> 126; 108 -> 73; 109 -> 102; 110 -> 155; 111 -> 106
  112 -> 247; 113 -> 183; 114 -> 174; 115 -> 161; 116 -> 222; 117 -> 170; 118 -> 78; 119 -> 99
  120 -> 189; 121 -> 76; 122 -> 27; 123 -> 68; 124 -> 41; 125 -> 58; 126 -> 117; 127 -> 128
  128 -> 244; 129 -> 124; 130 -> 243; 131 -> 132; 132 -> 43; 133 -> 190; 134 -> 46; 135 -> 227
  136 -> 97; 137 -> 20; 138 -> 91; 139 -> 57; 140 -> 213; 141 -> 172; 142 -> 11; 143 -> 119
  144 -> 156; 145 -> 14; 146 -> 44; 147 -> 151; 148 -> 146; 149 -> 178; 150 -> 220; 151 -> 223
  152 -> 40; 153 -> 248; 154 -> 32; 155 -> 201; 156 -> 229; 157 -> 108; 158 -> 15; 159 -> 67
  160 -> 101; 161 -> 231; 162 -> 167; 163 -> 203; 164 -> 93; 165 -> 54; 166 -> 71; 167 -> 8
  168 -> 204; 169 -> 251; 170 -> 241; 171 -> 250; 172 -> 234; 173 -> 184; 174 -> 81; 175 -> 5
  176 -> 238; 177 -> 37; 178 -> 123; 179 -> 22; 180 -> 0; 181 -> 84; 182 -> 138; 183 -> 144
  184 -> 200; 185 -> 3; 186 -> 61; 187 -> 85; 188 -> 191; 189 -> 34; 190 -> 62; 191 -> 163
  192 -> 171; 193 -> 164; 194 -> 176; 195 -> 141; 196 -> 240; 197 -> 88; 198 -> 162; 199 -> 137
  200 -> 202; 201 -> 133; 202 -> 77; 203 -> 103; 204 -> 239; 205 -> 55; 206 -> 100; 207 -> 192
  208 -> 53; 209 -> 255; 210 -> 4; 211 -> 177; 212 -> 221; 213 -> 75; 214 -> 65; 215 -> 94
  216 -> 182; 217 -> 127; 218 -> 188; 219 -> 28; 220 -> 10; 221 -> 205; 222 -> 237; 223 -> 242
  224 -> 150; 225 -> 208; 226 -> 232; 227 -> 13; 228 -> 90; 229 -> 136; 230 -> 149; 231 -> 246
  232 -> 179; 233 -> 211; 234 -> 24; 235 -> 118; 236 -> 116; 237 -> 104; 238 -> 105; 239 -> 115
  240 -> 228; 241 -> 186; 242 -> 30; 243 -> 45; 244 -> 210; 245 -> 2; 246 -> 83; 247 -> 60
  248 -> 145; 249 -> 6; 250 -> 69; 251 -> 86; 252 -> 72; 253 -> 235; 254 -> 147
  else -> 107
}

/**
 * Like stringKeyOffset, this is reached with values 0 through 255, and the else branch covers 255.
 */
private fun dialogKeyOffset(value: Int): Int = when (value) {
  0 -> 214; 1 -> 75; 2 -> 61; 3 -> 94; 4 -> 165; 5 -> 251; 6 -> 255; 7 -> 1
  8 -> 192; 9 -> 148; 10 -> 87; 11 -> 153; 12 -> 133; 13 -> 29; 14 -> 196; 15 -> 223
  16 -> 215; 17 -> 221; 18 -> 209; 19 -> 154; 20 -> 184; 21 -> 53; 22 -> 211; 23 -> 114
  24 -> 65; 25 -> 9; 26 -> 170; 27 -> 52; 28 -> 190; 29 -> 17; 30 -> 126; 31 -> 183
  32 -> 200; 33 -> 10; 34 -> 36; 35 -> 107; 36 -> 240; 37 -> 201; 38 -> 248; 39 -> 179
  40 -> 252; 41 -> 37; 42 -> 113; 43 -> 33; 44 -> 46; 45 -> 108; 46 -> 230; 47 -> 164
  48 -> 149; 49 -> 219; 50 -> 90; 51 -> 157; 52 -> 23; 53 -> 72; 54 -> 62; 55 -> 56
  56 -> 30; 57 -> 105; 58 -> 57; 59 -> 155; 60 -> 197; 61 -> 99; 62 -> 162; 63 -> 117
  64 -> 173; 65 -> 205; 66 -> 206; 67 -> 55; 68 -> 131; 69 -> 150; 70 -> 246; 71 -> 226
  72 -> 0; 73 -> 79; 74 -> 234; 75 -> 22; 76 -> 238; 77 -> 187; 78 -> 210; 79 -> 225
  80 -> 60; 81 -> 137; 82 -> 156; 83 -> 136; 84 -> 207; 85 -> 129; 86 -> 132; 87 -> 139
  88 -> 177; 89 -> 71; 90 -> 208; 91 -> 130; 92 -> 80; 93 -> 151; 94 -> 227; 95 -> 167
  96 -> 229; 97 -> 180; 98 -> 115; 99 -> 161; 100 -> 18; 101 -> 249; 102 -> 118; 103 -> 193
  104 -> 42; 105 -> 144; 106 -> 198; 107 -> 134; 108 -> 186; 109 -> 123; 110 -> 244; 111 -> 50
  112 -> 96; 113 -> 67; 114 -> 166; 115 -> 204; 116 -> 54; 117 -> 140; 118 -> 19; 119 -> 5
  120 -> 20; 121 -> 59; 122 -> 212; 123 -> 145; 124 -> 82; 125 -> 222; 126 -> 189; 127 -> 41
  128 -> 175; 129 -> 174; 130 -> 44; 131 -> 220; 132 -> 216; 133 -> 185; 134 -> 78; 135 -> 4
  136 -> 51; 137 -> 127; 138 -> 188; 139 -> 81; 140 -> 38; 141 -> 176; 142 -> 135; 143 -> 128
  144 -> 160; 145 -> 182; 146 -> 84; 147 -> 143; 148 -> 43; 149 -> 104; 150 -> 232; 151 -> 7
  152 -> 16; 153 -> 228; 154 -> 45; 155 -> 25; 156 -> 178; 157 -> 34; 158 -> 24; 159 -> 125
  160 -> 92; 161 -> 77; 162 -> 213; 163 -> 181; 164 -> 74; 165 -> 64; 166 -> 217; 167 -> 231
  168 -> 111; 169 -> 102; 170 -> 199; 171 -> 47; 172 -> 86; 173 -> 21; 174 -> 245; 175 -> 120
  176 -> 26; 177 -> 76; 178 -> 2; 179 -> 142; 180 -> 236; 181 -> 235; 182 -> 68; 183 -> 138
  184 -> 147; 185 -> 191; 186 -> 239; 187 -> 119; 188 -> 253; 189 -> 89; 190 -> 158; 191 -> 69
  192 -> 237; 193 -> 40; 194 -> 73; 195 -> 97; 196 -> 6; 197 -> 202; 198 -> 83; 199 -> 49
  200 -> 93; 201 -> 203; 202 -> 15; 203 -> 12; 204 -> 247; 205 -> 85; 206 -> 146; 207 -> 103
  208 -> 109; 209 -> 168; 210 -> 32; 211 -> 31; 212 -> 101; 213 -> 98; 214 -> 28; 215 -> 11
  216 -> 152; 217 -> 243; 218 -> 95; 219 -> 58; 220 -> 242; 221 -> 124; 222 -> 14; 223 -> 233
  224 -> 195; 225 -> 35; 226 -> 110; 227 -> 241; 228 -> 106; 229 -> 88; 230 -> 13; 231 -> 91
  232 -> 224; 233 -> 66; 234 -> 63; 235 -> 172; 236 -> 116; 237 -> 254; 238 -> 112; 239 -> 169
  240 -> 163; 241 -> 171; 242 -> 8; 243 -> 250; 244 -> 218; 245 -> 159; 246 -> 121; 247 -> 141
  248 -> 3; 249 -> 48; 250 -> 70; 251 -> 122; 252 -> 27; 253 -> 194; 254 -> 100
  else -> 39
}
