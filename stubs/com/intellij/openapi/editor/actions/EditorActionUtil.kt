// Stand-in for the IDE host's editor action helpers: the command group ids of typing and deleting.
package com.intellij.openapi.editor.actions

import com.intellij.openapi.util.Key

object EditorActionUtil {
  @JvmField
  val EDIT_COMMAND_GROUP: Any = Key.create<Any>("EditGroup")

  @JvmField
  val DELETE_COMMAND_GROUP: Any = Key.create<Any>("DeleteGroup")
}
