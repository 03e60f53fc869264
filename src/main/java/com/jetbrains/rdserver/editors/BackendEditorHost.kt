package com.jetbrains.rdserver.editors

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.TextControlId

/** The editors that the host shows to remote clients. */
class BackendEditorHost {
  companion object {
    private val TEXT_CONTROL_ID = Key.create<TextControlId>("BackendEditorHost.TextControlId")

    /** The id under which clients know [editor]; null for an editor no client shows. */
    fun getTextControlId(editor: Editor): TextControlId? = editor.getUserData(TEXT_CONTROL_ID)
  }
}
