package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.TextControlId

/** Keeps the editors that are open on clients. */
class BackendEditorHost {
  /** Binds a host editor to its text control on a client. */
  class EditorSynchronizer(val editor: Editor, val textControlId: TextControlId?)

  companion object {
    private val SYNCHRONIZER_KEY = Key.create<EditorSynchronizer>("BackendEditorHost.synchronizer")

    /** The synchronizer of an editor that a client shows; null for one that no client shows. */
    @JvmStatic
    fun getSynchronizer(editor: Editor): EditorSynchronizer? = editor.getUserData(SYNCHRONIZER_KEY)

    /** The id under which clients know [editor]; null for an editor no client shows. */
    fun getTextControlId(editor: Editor): TextControlId? = getSynchronizer(editor)?.textControlId
  }
}

/** The id of the editor's text control on the client; null for an editor that no client shows. */
fun Editor.getTextControlId(): TextControlId? = BackendEditorHost.getTextControlId(this)
