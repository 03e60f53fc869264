// Stand-in for the IDE host's project-level extension points: the same plugin.xml extensions for every project.
package com.intellij.openapi.extensions

import com.intellij.openapi.project.Project

class ProjectExtensionPointName<T : Any>(name: String) {
  private val point = ExtensionPointName<T>(name)

  fun getExtensions(@Suppress("UNUSED_PARAMETER") project: Project): List<T> = point.extensionList
}
