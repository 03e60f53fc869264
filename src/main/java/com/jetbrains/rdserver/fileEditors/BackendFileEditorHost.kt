package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.fileEditorsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.vfs.bind
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The file editors that the host opened for one client in one project, by the ids the client knows them under. */
class BackendFileEditorHost {
  private val editors = ConcurrentHashMap<Int, FileEditor>()
  private val nextId = AtomicInteger()

  /** Gives [editor] an id for the client until [lifetime] ends. */
  fun bindEditor(lifetime: Lifetime, editor: FileEditor): Int {
    val id = nextId.incrementAndGet()
    editors[id] = editor
    lifetime.onTermination { editors.remove(id) }
    return id
  }

  fun getEditor(id: Int): FileEditor? = editors[id]

  companion object {
    fun getInstance(session: ClientProjectSession): BackendFileEditorHost =
      session.getService(BackendFileEditorHost::class.java)!!
  }
}

/** Binds each file editor that the host opens for a remote client, and tells the client its id, while the editor is open. */
class BackendFileEditorListener(private val project: Project) : FileEditorManagerListener {
  override fun fileOpened(source: FileEditorManager, file: VirtualFile) {
    val session = ClientSessionsManager.getProjectSessions(project, ClientKind.REMOTE).find { it.clientId == ClientId.current } ?: return
    val editor = source.getSelectedEditor(file) ?: return
    val lifetime = LifetimeDefinition()
    Disposer.register(editor) { lifetime.terminate() }
    val id = BackendFileEditorHost.getInstance(session).bindEditor(lifetime, editor)
    val clientEditors = session.protocolModel.fileEditorsModel.editors
    clientEditors[id] = file.bind(session.appSession)!!
    lifetime.onTermination { clientEditors.remove(id) }
  }
}
