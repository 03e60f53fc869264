package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.RdAbstractUndoRequest
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdUndoRedoRequest
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.requests.RequestExecutionContext
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import java.nio.file.Files

/** A project with the undo manager that plugin.xml registers, a remote client with a project session, and an editor of one file. */
class UndoFixture : AutoCloseable {
  private val lifetime = LifetimeDefinition()
  private val directory = Files.createTempDirectory("undo")
  val project = ProjectManager.getInstance().loadAndOpenProject(directory.toString())!!
  val guest = remoteSession("guest")
  val projectSession = ClientProjectSessionImpl(project, guest).also { ClientSessionsManager.registerSession(it) }
  val undoManager = UndoManager.getInstance(project) as BackendUndoManager
  val file = VirtualFile("/src/a.txt")
  val docRef = docRef(file, null)
  val text = StringBuilder()
  val editorId = BackendFileEditorHost.getInstance(projectSession).bindEditor(lifetime, object : FileEditor {
    override val file = this@UndoFixture.file
  })
  val fileId get() = file.bind(guest)!!
  val patches = sentPatches(guest)

  fun remoteSession(name: String): ClientAppSession =
    RemoteAppSessionImpl(ClientId(name), ClientType.GUEST, Protocol(name)).also { ClientSessionsManager.registerSession(it) }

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
      text.append(piece)
      undoManager.undoableActionPerformed(action)
    }, "Typing", groupId)

  inner class Edit(private val piece: String, override val affectedDocuments: Array<DocumentReference>? = arrayOf(docRef),
                   override val isGlobal: Boolean = false) : UndoableAction {
    override fun undo() = text.setLength(text.length - piece.length)
    override fun redo() { text.append(piece) }
  }

  fun undoRequest(isUndo: Boolean, fileUndo: Int, fileRedo: Int, fileEditorId: Int? = editorId) =
    RdUndoRedoRequest(isUndo, fileEditorId, listOf(fileId), listOf(0, fileUndo), listOf(0, fileRedo))

  /** Runs the client's request in a patch session, as the request processing does; returns what it pushed to the client. */
  fun request(request: RdAbstractUndoRequest): List<RdPatchItem> {
    val engine = guest.getEngine()
    patches.clear()
    engine.openAccumulatingSession(true, "request", guest)
    try {
      undoManager.handleFrontendRequest(RequestExecutionContext(guest), engine.currentChangeScope, request)
    }
    finally {
      engine.closeCurrentSession("request")
    }
    return patches.singleOrNull()?.items.orEmpty()
  }

  override fun close() {
    lifetime.terminate()
    Disposer.dispose(guest)
    ProjectManager.getInstance().closeAndDispose(project)
    Files.delete(directory)
  }
}
