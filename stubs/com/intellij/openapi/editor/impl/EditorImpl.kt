// Stand-in for the IDE host's editor: no folding or soft wraps, so screen lines are document lines,
// each [lineHeight] pixels high, with columns [columnWidth] pixels wide.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.util.UserDataHolderBase
import java.awt.Point

class EditorImpl(private val lineHeight: Int, private val columnWidth: Int) : UserDataHolderBase(), Editor {
  override fun visualToLogicalPosition(visiblePos: VisualPosition): LogicalPosition =
    LogicalPosition(visiblePos.line, visiblePos.column, visiblePos.leansRight)

  fun xyToLogicalPosition(point: Point): LogicalPosition = LogicalPosition(point.y / lineHeight, point.x / columnWidth)
}
