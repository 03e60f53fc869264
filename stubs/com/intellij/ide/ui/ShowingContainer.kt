// Stand-in for the IDE host's container that holds the components shown on clients, one a project.
package com.intellij.ide.ui

import com.intellij.openapi.project.Project
import javax.swing.JComponent
import javax.swing.JPanel

class ShowingContainer private constructor() {
  private val holder = JPanel()

  fun add(component: JComponent) {
    holder.add(component)
  }

  fun remove(component: JComponent) {
    holder.remove(component)
  }

  companion object {
    private val instances = HashMap<Project?, ShowingContainer>()

    @JvmStatic
    fun getInstance(project: Project?): ShowingContainer = synchronized(instances) { instances.getOrPut(project) { ShowingContainer() } }
  }
}
