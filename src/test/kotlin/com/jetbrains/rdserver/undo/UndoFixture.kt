/*
 * Sets up the host side of an undo test: a temporary project that is opened, a host listening for
 * clients, one joined client with its project session, and an editor of one file opened for that
 * client. Field initializers run in order and lean on earlier ones: the project opens before the
 * client joins, and the editor opens once the session exists. Edits are simulated with a
 * StringBuilder and Edit actions that append to or trim it. Patches pushed to the client are
 * collected so that request can return them. close stops recording, disconnects the clients, stops
 * listening, closes the project and deletes the directory.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdAbstractUndoRequest
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdUndoRedoRequest
import com.jetbrains.rd.ide.model.fileEditorsModel
import com.jetbrains.rd.ide.model.requestModel
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.unattendedHost.connection.Client
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.connection.listenForGuests
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.runBlocking
import java.nio.file.Files

/**
 * A project with the undo manager that plugin.xml registers, a client that joined the host with its project session, and
 * an editor of one file that the host opened for the guest.
 */
class UndoFixture : AutoCloseable {
  private val lifetime = LifetimeDefinition()
  private val directory = Files.createTempDirectory("undo")
  /**
   * Opened before listenForGuests, so the client that joins below finds the project and gets a
   * project session in it.
   */
  val project = ProjectManager.getInstance().loadAndOpenProject(directory.toString())!!
  private val link = listenForGuests()
  private val guests = mutableListOf<Client>()
  /**
   * The first client to join. remoteSession also keeps its Client so that close can disconnect it.
   */
  val guest = remoteSession("guest")
  /**
   * single fails unless the client has exactly one project session.
   */
  val projectSession = guest.projectSessions.single()
  /**
   * The cast fails unless the registered undo manager is a BackendUndoManager.
   */
  val undoManager = UndoManager.getInstance(project) as BackendUndoManager
  val file = VirtualFile("/src/a.txt")
  val docRef = docRef(file, null)
  /**
   * Holds the text that Edit actions change, so tests read the results of undo and redo from it.
   */
  val text = StringBuilder()
  /**
   * Computed on every read as the id the file is bound under for the guest. It throws
   * NullPointerException if the file is unbound.
   */
  val fileId get() = file.bind(guest)!!

  /** The host opens the file for the guest; the guest learns the editor's id from its model. */
  val editorId = ClientId.withClientId(guest.clientId) { FileEditorManager.getInstance(project).openFile(file) }
    .let { projectSession.protocolModel.fileEditorsModel.editors.entries.single { it.value == fileId }.key }
  /**
   * Recording starts only here, after the editor has been opened.
   */
  val patches = sentPatches(guest)

  fun remoteSession(name: String): ClientAppSession = Client(link, name).also { guests += it }.session

  /**
   * Appends every patch the session's engine sends, for as long as lifetime lives. The cast fails
   * unless the engine is an RdPatchEngine.
   */
  fun sentPatches(session: ClientAppSession) = mutableListOf<RdPatch>().also { list ->
    (session.getEngine() as RdPatchEngine).sentPatches.advise(lifetime) { list += it }
  }

  fun docRef(file: VirtualFile?, document: Document?) = object : DocumentReference {
    override val file = file
    override val document = document
  }

  /** Types [piece] into the file in a command of [groupId]. */
  fun type(piece: String, groupId: Any? = null, action: UndoableAction = Edit(piece)) =
    CommandProcessor.getInstance().executeCommand(project, {
      // The text changes first and the action is reported after, so the recorded action describes
      // the append just made. Commands that share a non-null groupId merge into one undo step.
      text.append(piece)
      undoManager.undoableActionPerformed(action)
    }, "Typing", groupId)

  inner class Edit(private val piece: String, override val affectedDocuments: Array<DocumentReference>? = arrayOf(docRef),
                   override val isGlobal: Boolean = false) : UndoableAction {
    // Cuts the piece's length from the end, which assumes the piece was the last text appended.
    // For example, undoing "b" on "ab" sets the length to 1, leaving "a".
    override fun undo() = text.setLength(text.length - piece.length)
    override fun redo() { text.append(piece) }
  }

  /**
   * The sizes are what the client's stacks should hold after the step. Each list starts with 0
   * ahead of the file's size, in line with the null item the host reports first.
   */
  fun undoRequest(isUndo: Boolean, fileUndo: Int, fileRedo: Int, fileEditorId: Int? = editorId) =
    RdUndoRedoRequest(isUndo, fileEditorId, listOf(fileId), listOf(0, fileUndo), listOf(0, fileRedo))

  /** Sends the guest's request through its project's protocol model; returns what the host pushed to the guest. */
  fun request(request: RdAbstractUndoRequest): List<RdPatchItem> {
    // Cleared first so the reply holds only this request's patch.
    patches.clear()
    runBlocking { projectSession.protocolModel.requestModel.request.startSuspending(request) }
    // One patch gives its items, while no patch, or more than one, gives an empty list.
    return patches.singleOrNull()?.items.orEmpty()
  }

  override fun close() {
    // Recording stops before clients disconnect and the host stops, so patches sent during
    // teardown are not added.
    lifetime.terminate()
    guests.forEach { it.close() }
    UnattendedModeManagerImpl.getInstance().dispose()
    ProjectManager.getInstance().closeAndDispose(project)
    // Files.delete removes only an empty directory.
    Files.delete(directory)
  }
}
