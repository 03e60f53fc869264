// Stand-in for the IDE host's virtual files: a file known by its path.
package com.intellij.openapi.vfs

open class VirtualFile(val path: String) {
  override fun toString(): String = path
}
