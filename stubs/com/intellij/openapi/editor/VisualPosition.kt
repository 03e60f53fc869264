// Stand-in for the IDE host's position on an editor's screen lines.
package com.intellij.openapi.editor

class VisualPosition(val line: Int, val column: Int, val leansRight: Boolean = false)
