// Stand-in for the IDE host's action manager: the actions registered under their ids, and running one.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.ConcurrentHashMap

@Service
class ActionManager {
  private val actions = ConcurrentHashMap<String, AnAction>()

  fun getAction(id: String): AnAction? = actions[id]

  fun getId(action: AnAction): String? = actions.entries.firstOrNull { it.value === action }?.key

  fun tryToExecute(action: AnAction) = action.actionPerformed()

  companion object {
    @JvmStatic
    fun getInstance(): ActionManager = service()
  }
}
