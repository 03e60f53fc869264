// Stand-in for the IDE host's editor.
package com.intellij.openapi.editor

import com.intellij.openapi.util.UserDataHolder

interface Editor : UserDataHolder {
  fun visualToLogicalPosition(visiblePos: VisualPosition): LogicalPosition
}
