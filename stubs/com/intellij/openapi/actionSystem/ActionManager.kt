// Stand-in for the IDE host's action registry: actions registered by id, and running one.
package com.intellij.openapi.actionSystem

import java.util.concurrent.ConcurrentHashMap

open class ActionManager {
  private val actions = ConcurrentHashMap<String, Runnable>()

  fun registerAction(actionId: String, action: Runnable) {
    actions[actionId] = action
  }

  /** Runs the action registered under [actionId]; false when there is none. */
  fun tryToExecute(actionId: String): Boolean = actions[actionId]?.run()?.let { true } ?: false

  companion object {
    private val instance = ActionManager()

    @JvmStatic
    fun getInstance(): ActionManager = instance
  }
}
