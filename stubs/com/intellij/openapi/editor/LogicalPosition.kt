// Stand-in for the IDE host's position in an editor's document lines.
package com.intellij.openapi.editor

class LogicalPosition(val line: Int, val column: Int, val leansForward: Boolean = false)
