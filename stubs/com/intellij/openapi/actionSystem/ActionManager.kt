// Stand-in for the IDE host's action manager: the actions that the plugin.xml files register under
// <actions> by their ids, and running one.
package com.intellij.openapi.actionSystem

import com.intellij.ide.plugins.PluginXml
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service
class ActionManager {
  private val actions: Map<String, AnAction> = PluginXml.actions().associate { it.getAttribute("id") to PluginXml.instance(it.getAttribute("class")) as AnAction }

  fun getAction(id: String): AnAction? = actions[id]

  fun getId(action: AnAction): String? = actions.entries.firstOrNull { it.value === action }?.key

  fun tryToExecute(action: AnAction) = action.actionPerformed()

  companion object {
    @JvmStatic
    fun getInstance(): ActionManager = service()
  }
}
