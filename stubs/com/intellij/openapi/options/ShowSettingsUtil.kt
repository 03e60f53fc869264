// Stand-in for the IDE host's settings dialogs: no window; the request is written to stderr.
package com.intellij.openapi.options

import com.intellij.openapi.project.Project

interface Configurable {
  fun disposeUIResources() {}
}

interface ConfigurableGroup

open class ShowSettingsUtil {
  fun showSettingsDialog(project: Project, vararg groups: ConfigurableGroup) {
    System.err.println("[settings] ${project.name}: ${groups.size} groups")
  }

  fun editConfigurable(project: Project?, configurable: Configurable): Boolean {
    System.err.println("[settings] ${configurable.javaClass.simpleName}")
    return false
  }

  companion object {
    @JvmStatic
    fun getInstance(): ShowSettingsUtil = ShowSettingsUtil()
  }
}
