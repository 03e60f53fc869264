// Stand-in for the IDE host's editor: no folding or soft wraps, so screen lines are document lines,
// each [lineHeight] pixels high, with columns [columnWidth] pixels wide.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import java.awt.Point

class EditorImpl(private val lineHeight: Int, private val columnWidth: Int, document: Document = Document()) : Editor(document) {
  fun xyToLogicalPosition(point: Point): LogicalPosition = LogicalPosition(point.y / lineHeight, point.x / columnWidth)
}
