/*
 * Converts platform build events into protocol model objects, picking one model type per event
 * subtype and mapping the nested results, message kinds, file positions and build descriptors.
 * Every object id, parent id and build id is turned into a Long by the project's
 * ThreadSafeIdHolder service before it goes into a model. When a message event has no parent id,
 * an error is logged whose text is decoded from a packed string table. That table is unpacked
 * lazily into slots, and each decoded entry is cached by slot after its first use.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.FinishEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.OutputBuildEvent
import com.intellij.build.events.ProgressBuildEvent
import com.intellij.build.events.SkippedResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.build.events.StartEvent
import com.intellij.build.events.SuccessResult
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.PlainBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder

/**
 * The getter runs on every access, so each use asks Logger.getInstance for the logger named after
 * BuildHost.
 */
private val log: Logger
  get() = Logger.getInstance(BuildHost::class.java)

/**
 * `when` takes the first branch that matches, so for an event that implements several of these
 * interfaces the branch order decides its model. consoleTextControlId is passed only for a
 * StartBuildEvent. A null parentId stays null in every branch except MessageEvent.
 */
fun BuildEvent.toProtocolModel(project: Project, buildId: Any, consoleTextControlId: TextControlId? = null): BuildEventModel = when (this) {
  is StartBuildEvent -> StartBuildEventModel(buildDescriptor.toProtocolModel(project), consoleTextControlId,
    project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
  is StartEvent -> StartEventModel(project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
  is FinishBuildEvent -> FinishBuildEventModel(result.toProtocolModel(), project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
  is FinishEvent -> FinishEventModel(result.toProtocolModel(), project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
  is MessageEvent -> {
    // This is null when the event gives no navigatable, or when the navigatable is not a
    // FileNavigatable with a file descriptor.
    val filePositionModel = getNavigatable(project)?.let { navigatable -> navigatable.toProtocolModel() }
    // This model needs a parent id, so a missing one becomes the boxed value 0 with an error
    // logged. That 0 is then mapped through the id holder like any other value, so the result is
    // not necessarily 0.
    MessageEventModel(kind.toProtocolModel(), group, filePositionModel, result.details,
      project.getIdFrom(buildId), project.getIdFrom(id), project.getIdFrom(parentId.logIfNull(0)), eventTime, message)
  }
  is OutputBuildEvent -> OutputBuildEventModel(isStdOut, project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
  is ProgressBuildEvent -> ProgressBuildEventModel(total, progress, unit, project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)

  else ->
    PlainBuildEventModel(project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
}

/**
 * Every conversion in this file gets its Long ids here, from the project-level ThreadSafeIdHolder.
 */
private fun Project.getIdFrom(value: Any): Long = service<ThreadSafeIdHolder>().getId(value)

/**
 * Only a FileNavigatable with a non-null fileDescriptor yields a position. The path, line and
 * column are copied from that descriptor without change.
 */
private fun Navigatable.toProtocolModel(): FilePositionModel? {
  if (this !is FileNavigatable) return null
  val descriptor = fileDescriptor ?: return null
  return FilePositionModel(descriptor.file.path, descriptor.line, descriptor.column)
}

/**
 * The `when` is exhaustive over the enum without an else, so adding a constant to
 * MessageEvent.Kind stops this from compiling until it is mapped.
 */
private fun MessageEvent.Kind.toProtocolModel(): MessageEventKind = when (this) {
  MessageEvent.Kind.ERROR -> MessageEventKind.Error
  MessageEvent.Kind.WARNING -> MessageEventKind.Warning
  MessageEvent.Kind.INFO -> MessageEventKind.Info
  MessageEvent.Kind.STATISTICS -> MessageEventKind.Statistics
  MessageEvent.Kind.SIMPLE -> MessageEventKind.Simple
}

/**
 * Any result other than success, failure or skipped becomes Other.
 */
private fun EventResult.toProtocolModel(): BuildResultKindModel = when (this) {
  is SuccessResult -> BuildResultKindModel.Success
  is FailureResult -> BuildResultKindModel.Failure
  is SkippedResult ->  BuildResultKindModel.Skipped
  else -> BuildResultKindModel.Other
}

/**
 * Only a DefaultBuildDescriptor carries the three tool-window and focus flags. Any other
 * descriptor sends null for all three.
 */
private fun BuildDescriptor.toProtocolModel(project: Project): BuildDescriptorModel {
  val buildDescriptor = (this as? DefaultBuildDescriptor)
  val activateToolWindowWhenAdded = buildDescriptor?.isActivateToolWindowWhenAdded
  val activateToolWindowWhenFailed = buildDescriptor?.isActivateToolWindowWhenFailed
  val autoFocusContent = buildDescriptor?.isAutoFocusContent
  return BuildDescriptorModel(project.getIdFrom(id), title, workingDir, startTime,
    activateToolWindowWhenAdded,
    activateToolWindowWhenFailed,
    autoFocusContent)
}

/**
 * Returns the receiver when it is not null. Otherwise it logs an error with the decoded message
 * and returns the default.
 */
private fun <T> T?.logIfNull(default: T): T {
  if (this != null) return this
  // The three constants choose the table slot and derive the decoding keys for this message.
  val message = decryptString(-486977456, 486990758, -486967931)
  log.error(message)
  return default
}

// Packed string table: two blocks, each xor-ed with its own key; every entry after the first
// in a block is preceded by a char holding its length.
private val packedStrings: Array<String?> by lazy {
  // The table has 18 slots, the same size as the decodedStrings cache.
  val strings = arrayOfNulls<String>(18)
  // The first block fills slots from 0 onward. Its returned count is where the second block
  // starts, so the two blocks take consecutive slots.
  val count = unpackBlock("", 6, 49, strings, 0)
  unpackBlock("", 16, 80, strings, count)
  strings
}

/**
 * Caches each decoded string at the same slot as its packed form, so each slot is decoded at most
 * once.
 */
private val decodedStrings = arrayOfNulls<String>(18)

/**
 * Seven mask values, used in turn by character index within each entry.
 */
private val blockMask = intArrayOf(44, 34, 5, 91, 83, 42, 105)

/**
 * A 256-entry table indexed by the low byte of an entry's first character. It gives the shift that
 * is subtracted from both decoding keys.
 */
private val substitution = intArrayOf(
  199, 124, 185, 247, 51, 29, 1, 111, 35, 41,
  239, 195, 84, 183, 229, 69, 210, 237, 162, 70,
  131, 91, 3, 58, 135, 27, 221, 200, 236, 252,
  156, 180, 82, 231, 246, 242, 9, 173, 22, 108,
  241, 26, 96, 159, 127, 139, 21, 250, 112, 215,
  253, 129, 63, 255, 52, 7, 77, 147, 206, 234,
  203, 144, 109, 142, 103, 216, 15, 6, 62, 184,
  28, 71, 93, 72, 172, 73, 11, 202, 75, 126,
  134, 83, 161, 66, 36, 39, 225, 125, 60, 30,
  31, 80, 119, 175, 166, 152, 98, 23, 56, 213,
  201, 104, 88, 19, 194, 174, 90, 244, 74, 170,
  86, 128, 243, 64, 102, 208, 181, 32, 14, 228,
  171, 224, 165, 141, 101, 217, 187, 97, 40, 59,
  78, 44, 89, 240, 143, 5, 238, 121, 207, 209,
  136, 130, 8, 145, 150, 140, 155, 214, 198, 220,
  177, 13, 79, 92, 48, 132, 235, 20, 227, 251,
  34, 68, 245, 191, 218, 47, 46, 188, 76, 87,
  113, 154, 196, 17, 42, 106, 169, 233, 230, 65,
  153, 10, 158, 61, 151, 117, 192, 222, 81, 219,
  49, 67, 137, 164, 168, 85, 249, 211, 105, 189,
  190, 205, 99, 178, 248, 54, 37, 157, 95, 116,
  223, 193, 163, 24, 254, 138, 38, 160, 53, 204,
  232, 50, 110, 12, 120, 167, 149, 123, 197, 118,
  33, 122, 4, 25, 18, 57, 176, 186, 16, 226,
  114, 55, 100, 2, 43, 133, 179, 0, 146, 212,
  45, 94, 182, 107, 148, 115
)

/**
 * position starts at -1 and is advanced before each read. The first entry therefore starts at 0
 * with no prefix, and each later read skips its length char. For example, with firstLength 6 the
 * first entry is chars 0 to 5, the char at 6 gives the next length, and the next entry starts at
 * 7. The function returns the next free slot.
 */
private fun unpackBlock(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
  var count = start
  var length = firstLength
  var position = -1
  while (true) {
    position++
    val chars = data.substring(position, position + length).toCharArray()
    for (index in chars.indices) {
      // The mask index restarts at 0 for each entry, because index counts within that entry only.
      chars[index] = (chars[index].code xor (key xor blockMask[index % 7])).toChar()
    }
    target[count++] = String(chars).intern()
    position += length
    // Unpacking stops once position reaches the end of the data, so the last entry is not followed
    // by a length char.
    if (position >= data.length) return count
    length = data[position].code
  }
}

// Decodes one entry of the packed table and caches the result.
private fun decryptString(index: Int, seed: Int, key: Int): String {
  // The slot is the low 16 bits of the xor, and it must fall within 0 to 17 to address the table.
  val slot = (index xor key xor 0x25c4) and 0xffff
  decodedStrings[slot]?.let { return it }
  // The `!!` throws if the slot was never filled by unpacking.
  val chars = packedStrings[slot]!!.toCharArray()
  val shift = substitution[chars[0].code and 0xff]
  val mixed = seed xor key
  // Both keys are bytes of seed xor key minus the shift, wrapped into 0 to 255. For example, a low
  // byte of 10 with a shift of 30 gives -20, which becomes 236.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  // Even and odd positions each have their own running key. After each use the key is rotated
  // right by 3 within 8 bits and xored with the character just decoded. For example, a key of 1
  // rotates to 32. Because each key depends on the decoded text, characters must be decoded from
  // front to back.
  for (position in chars.indices) {
    if (position % 2 == 0) {
      chars[position] = (chars[position].code xor evenKey).toChar()
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
    } else {
      chars[position] = (chars[position].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  decodedStrings[slot] = decoded
  return decoded
}
