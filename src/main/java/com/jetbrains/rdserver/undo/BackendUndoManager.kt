/*
 * Serves frontend undo, redo and flush requests on the backend. For an undo or redo it runs the
 * operation, then compares each affected stack's backend undo and redo sizes with the sizes the
 * frontend sent, and pushes one stack-size item per stack into the request's change scope. Any
 * mismatch is gathered into a single message, logged with a state dump, and, when backend fallback
 * is disabled, the editor's stacks are cleared. Two atomic flags expose whether a frontend request
 * is executing and whether its undo or redo call is running. User-visible texts come from a packed
 * string table in the companion object.
 */
package com.jetbrains.rdserver.undo

import com.intellij.ide.impl.UndoRemoteBehaviorService
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdAbstractUndoRequest
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdStackSizeItem
import com.jetbrains.rd.ide.model.RdUndoFlushRequest
import com.jetbrains.rd.ide.model.RdUndoRedoRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rd.platform.codeWithMe.undo.RdAbstractUndoManager
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.requests.RequestExecutionContext
import com.jetbrains.rdserver.vfs.bind
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicBoolean
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
class BackendUndoManager(project: Project) : RdAbstractUndoManager(project) {

  /**
   * True only while undoOrRedo runs for a frontend request. The finally block resets it even if
   * the call throws, and isFrontendRequestProcessing reads it.
   */
  private val isFrontendUndoRequestProcessing = AtomicBoolean()
  /**
   * Set by frontendRequestExecutionStarted and cleared by frontendRequestExecutionFinished. While
   * it is true, canUseOriginator returns false.
   */
  private val isFrontendRequestExecuting = AtomicBoolean()

  override fun createUndoSpy(): UndoSpy {
    return BackendUndoSpy(project)
  }

  override fun canUseOriginator(): Boolean {
    return !isFrontendRequestExecuting.get()
  }

  /**
   * Uses the reference's file first, else the file behind its document. The result is null when
   * neither resolves, because of the safe calls.
   */
  override fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    return (docRef.file ?: docRef.document?.let(FileDocumentManager.getInstance()::getFile))?.bind(session)
  }

  internal fun frontendRequestExecutionStarted() {
    isFrontendRequestExecuting.set(true)
  }

  internal fun frontendRequestExecutionFinished() {
    isFrontendRequestExecuting.set(false)
  }

  internal fun handleFrontendRequest(context: RequestExecutionContext, changeScope: ChangeScope, request: RdAbstractUndoRequest) {
    // A statement-form when with no else branch, so any other request subtype is silently ignored.
    when (request) {
      is RdUndoRedoRequest -> handleUndoRedoRequest(context, changeScope, request)
      is RdUndoFlushRequest -> handleUndoFlushRequest()
    }
  }

  internal fun isFrontendRequestProcessing(): Boolean = isFrontendUndoRequestProcessing.get()

  /**
   * A match pushes the real sizes. A mismatch pushes -1 for both sizes as a marker and appends a
   * line to the shared error message. A null fileId and docRef stand for the stack without a file.
   */
  private fun pushStackSizeItem(
    request: RdUndoRedoRequest,
    errorMessage: Ref.ObjectRef<String>,
    changeScope: ChangeScope,
    fileId: RdFileId?,
    docRef: DocumentReference?,
  ) {
    val key = 48101012926622L.toInt()
    val undoStackSize = getStackSize(docRef, true)
    val redoStackSize = getStackSize(docRef, false)
    val item =
      if (sameStackSizes(fileId, request, undoStackSize, redoStackSize)) {
        RdStackSizeItem(fileId, undoStackSize, redoStackSize)
      }
      else {
        val message = decode(-1674157110 - 12595, -1674157110 + 6551, key) + fileId +
                      decode(-1674157110 - 12598, 1674157110 + 17245, key)
        // Messages from several stacks are joined by newlines, so one report covers every mismatch
        // in the request.
        if (errorMessage.element == null) {
          errorMessage.element = message
        }
        else {
          errorMessage.element += "\n" + message
        }
        RdStackSizeItem(fileId, -1, -1)
      }
    changeScope.pushChange(item)
  }

  /**
   * If undo or redo is unavailable, only an error is recorded and no items are pushed. Otherwise
   * the file-less item is pushed first, then one per matching document.
   */
  private fun handleUndoRedoRequest(context: RequestExecutionContext, changeScope: ChangeScope, request: RdUndoRedoRequest) {
    val key = 24077401898496L.toInt()
    val undo = request.isUndo
    val fileEditor = getFileEditor(context, request)
    val docRefs = getDocRefs(context.appSession, fileEditor)
    // Documents in the editor whose ids are not in the request get no item. Request ids with no
    // document in the editor are likewise skipped.
    val docsWithIds = docRefs.filter { it.fileId in request.fileIds }

    val errorMessage = Ref.ObjectRef<String>()
    if (!isUndoRedoAvailable(fileEditor, undo)) {
      errorMessage.element = decode(184808700 - 30970, 184808700 - 31796, key)
    }
    else {
      isFrontendUndoRequestProcessing.set(true)
      try {
        undoOrRedo(fileEditor, undo)
      }
      finally {
        isFrontendUndoRequestProcessing.set(false)
      }

      if (UndoRemoteBehaviorService.debugExperimentalFrontendUndo()) {
        LOG.warn(dumpState(fileEditor, decode(184808700 - 30969, -184808700 + 31279, key)))
      }

      // Null arguments make sameStackSizes compare against index 0 of the frontend lists.
      pushStackSizeItem(request, errorMessage, changeScope, null, null)

      for ((fileId, docRef) in docsWithIds) {
        pushStackSizeItem(request, errorMessage, changeScope, fileId, docRef)
      }
    }

    // Corruption is reported once per request, after all stacks have been checked.
    if (errorMessage.element != null) {
      reportUndoCorruption(fileEditor, errorMessage.element)
    }
  }

  private fun handleUndoFlushRequest() {
    flushCurrentCommandMerger()
  }

  /**
   * Always logs the fallback flag, the collected message and a state dump. Stacks are cleared and
   * dumped again only when backend fallback is disabled; otherwise it returns after the first log.
   */
  private fun reportUndoCorruption(fileEditor: FileEditor?, errorMessage: String) {
    val key = 33099888909911L.toInt()
    val backendFallbackDisabled = !UndoRemoteBehaviorService.isBackendFallbackEnabled()
    val state = dumpState(fileEditor, decode(1424075550 - 36547, -1424075550 + 17531, key))
    LOG.warn(decode(1424075550 - 36548, -1424075550 + 22186, key) + backendFallbackDisabled + "\n" + errorMessage + "\n" + state)
    if (!backendFallbackDisabled) {
      return
    }
    clearStacks(fileEditor)
    LOG.warn(dumpState(fileEditor, decode(1424075550 - 36549, 1424075550 - 11190, key)))
  }

  private fun getFileEditor(context: RequestExecutionContext, request: RdUndoRedoRequest): FileEditor? {
    val key = 103583570821520L.toInt()
    // Returns null when the request names no editor. Both lookups below throw
    // IllegalArgumentException instead of returning null.
    val fileEditorId = request.fileEditorId ?: return null
    val projectSession = requireNotNull(context.appSession.projectSessions.find { it.project == project }) {
      decode(-1844548110 - 10835, 1844548110 - 3966, key)
    }
    return requireNotNull(BackendFileEditorHost.getInstance(projectSession).getEditor(fileEditorId)) {
      decode(-1844548110 - 10842, 1844548110 + 3052, key)
    }
  }

  private fun sameStackSizes(
    fileId: RdFileId?,
    frontendRequest: RdUndoRedoRequest,
    backendUndoStackSize: Int,
    backendRedoStackSize: Int,
  ): Boolean {
    // With request fileIds [A, B] and fileId B, index is 2, so backend sizes are compared with
    // undoStackSizes[2] and redoStackSizes[2].
    val index = getIndex(fileId, frontendRequest)
    if (index == -1) {
      // Files missing from the frontend request are not compared
      return true
    }
    // Relies on the size lists holding an entry at every index getIndex can return, which is one
    // more than the number of fileIds.
    val frontendUndoSize = frontendRequest.undoStackSizes[index]
    if (backendUndoStackSize == frontendUndoSize) {
      val frontendRedoSize = frontendRequest.redoStackSizes[index]
      return backendRedoStackSize == frontendRedoSize
    }
    else {
      return false
    }
  }

  // Index 0 is the stack without a file; the request's files follow it in order
  private fun getIndex(fileId: RdFileId?, frontendRequest: RdUndoRedoRequest): Int {
    if (fileId == null) return 0
    // For fileIds [A, B], A gives 0+1 = 1 and B gives 2. An unknown id stays -1, because takeIf
    // drops it before inc.
    return frontendRequest.fileIds.indexOfFirst { it == fileId }.takeIf { it != -1 }?.inc() ?: -1
  }

  companion object {
    /**
     * Filled once during companion initialization, before decode can run. It is declared ahead of
     * the cache and the logger.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * A lazy cache parallel to encodedStrings, so each entry is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(16)
    private val LOG = Logger.getInstance(BackendUndoManager::class.java)

    /**
     * A 256-entry table indexed by the low byte of an encoded string's first character. It gives
     * the shift subtracted from both running keys in decode.
     */
    private val DECODE_SHIFTS = intArrayOf(
      29, 148, 97, 37, 142, 150, 218, 96, 75, 64, 67, 130, 86, 34, 69, 133,
      11, 180, 116, 8, 51, 66, 188, 4, 121, 36, 159, 214, 78, 208, 185, 119,
      28, 198, 127, 88, 157, 168, 122, 73, 138, 128, 95, 172, 242, 108, 239, 24,
      123, 200, 117, 9, 247, 74, 162, 243, 212, 77, 225, 81, 54, 71, 248, 207,
      222, 6, 202, 115, 1, 91, 134, 169, 253, 113, 13, 17, 38, 154, 221, 189,
      211, 46, 217, 56, 47, 177, 100, 84, 193, 44, 85, 0, 52, 204, 197, 112,
      252, 171, 205, 179, 111, 20, 33, 194, 7, 87, 62, 213, 244, 237, 224, 255,
      241, 25, 250, 201, 98, 79, 141, 5, 254, 184, 39, 35, 236, 147, 155, 57,
      229, 22, 80, 15, 216, 191, 30, 72, 58, 82, 92, 173, 53, 132, 178, 181,
      59, 196, 164, 31, 233, 61, 23, 89, 163, 238, 192, 50, 103, 167, 109, 136,
      49, 140, 251, 105, 158, 131, 43, 42, 110, 19, 249, 240, 228, 101, 176, 161,
      102, 120, 235, 174, 183, 40, 160, 21, 151, 146, 14, 227, 182, 48, 215, 187,
      60, 166, 125, 18, 2, 126, 70, 114, 90, 93, 68, 153, 223, 209, 186, 145,
      45, 165, 152, 104, 124, 219, 139, 83, 55, 65, 220, 135, 206, 143, 144, 156,
      27, 76, 210, 245, 175, 99, 232, 246, 203, 26, 41, 118, 190, 107, 63, 230,
      199, 149, 170, 3, 137, 231, 106, 129, 94, 234, 16, 32, 226, 10, 195, 12,
    )

    /**
     * The second call starts at the slot count returned by the first, so the two packed blocks
     * fill one 16-slot array in sequence.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(16)
      val count = unpackChunks("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 7, 31, strings, 0)
      unpackChunks("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 10, 115, strings, count)
      return strings
    }

    // Splits packed data into length-prefixed chunks and unmasks each of them
    private fun unpackChunks(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      val masks = intArrayOf(10, 1, 123, 93, 69, 44, 115)
      var count = start
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var i = 0
        do {
          // Each character is XORed with the block key combined with one of seven masks, which
          // cycle by position.
          chars[i] = (chars[i].code xor (key xor masks[i % 7])).toChar()
          i++
        }
        while (i < chars.size)
        target[count++] = String(chars).intern()
        position += length
        // Stops once the position reaches or passes the end, so no trailing length character is
        // needed.
        if (position >= data.length) {
          return count
        }
        length = data[position].code
      }
    }

    private fun decode(id: Int, seed: Int, key: Int): String {
      // The slot index is the low 16 bits of id XOR key XOR a fixed constant, so callers encode
      // the index rather than passing it directly.
      val index = (id xor key xor 0xffffc204.toInt()) and 0xffff
      val cached = decodedStrings[index]
      if (cached != null) {
        return cached
      }
      val chars = encodedStrings[index]!!.toCharArray()
      val shift = DECODE_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even and odd positions use separate running keys, taken from the low and second bytes of
      // seed XOR key. Each is reduced by the shift and wrapped into 0 to 255.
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
          // Each running key is rotated right by 3 within a byte and mixed with the character just
          // decoded, so every output depends on those before it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
