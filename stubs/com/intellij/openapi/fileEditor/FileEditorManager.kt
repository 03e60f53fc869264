// Stand-in for the IDE host's file editor manager: opens a file's text editor for the current client, tells the
// FileEditorManagerListener classes that plugin.xml registers under <projectListeners>, and disposes the editor as it closes.
package com.intellij.openapi.fileEditor

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.plugins.PluginXml
import com.intellij.openapi.components.Service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap

interface FileEditorManagerListener {
  fun fileOpened(source: FileEditorManager, file: VirtualFile)
}

@Service
class FileEditorManager(private val project: Project) {
  private val editors = ConcurrentHashMap<Pair<ClientId, VirtualFile>, FileEditor>()

  /** The editor of [file] that is open for the current client. */
  fun getSelectedEditor(file: VirtualFile): FileEditor? = editors[ClientId.current to file]

  fun openFile(file: VirtualFile): FileEditor {
    getSelectedEditor(file)?.let { return it }
    val editor = object : TextEditor {
      override val file = file
      override val editor = Editor(FileDocumentManager.getInstance().getDocument(file))
    }
    editors[ClientId.current to file] = editor
    Disposer.register(project, editor)
    for (listener in PluginXml.projectListeners(FileEditorManagerListener::class.java)) {
      (listener.getConstructor(Project::class.java).newInstance(project) as FileEditorManagerListener).fileOpened(this, file)
    }
    return editor
  }

  fun closeFile(file: VirtualFile) {
    editors.remove(ClientId.current to file)?.let { Disposer.dispose(it) }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): FileEditorManager = project.getService(FileEditorManager::class.java)!!
  }
}
