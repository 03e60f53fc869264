package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditor
import com.jetbrains.rd.util.lifetime.Lifetime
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
