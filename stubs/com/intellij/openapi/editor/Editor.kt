// Stand-in for the IDE host's text editors: an editor shows one document for the client that was
// current when it was opened, until it is released.
package com.intellij.openapi.editor

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.util.UserDataHolderBase

open class Editor(val document: Document) : UserDataHolderBase() {
  internal val clientId: ClientId = ClientId.current

  @Volatile
  var isDisposed: Boolean = false
    private set

  open fun visualToLogicalPosition(visiblePos: VisualPosition): LogicalPosition =
    LogicalPosition(visiblePos.line, visiblePos.column, visiblePos.leansRight)

  fun release() {
    isDisposed = true
  }
}
