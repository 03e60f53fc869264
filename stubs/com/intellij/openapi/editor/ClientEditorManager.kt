// Stand-in for the IDE host's per-client editor manager: tells which client an editor was opened for.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId

class ClientEditorManager {
  companion object {
    @JvmStatic
    fun getClientId(editor: Editor): ClientId? = editor.clientId
  }
}
