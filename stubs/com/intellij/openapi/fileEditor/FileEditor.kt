// Stand-in for the IDE host's file editors: an editor tab that shows a file, disposed when it closes.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.util.Disposable
import com.intellij.openapi.vfs.VirtualFile

interface FileEditor : Disposable {
  val file: VirtualFile?

  override fun dispose() {}
}
