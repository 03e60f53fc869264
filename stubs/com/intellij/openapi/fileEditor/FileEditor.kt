// Stand-in for the IDE host's file editors: an editor tab that shows a file.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.vfs.VirtualFile

interface FileEditor {
  val file: VirtualFile?
}
