// Stand-in for the IDE host's projects: a project is a service container with a base path.
package com.intellij.openapi.project

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolder
import java.nio.file.Files
import java.nio.file.Paths
import java.util.concurrent.CopyOnWriteArrayList

interface Project : ComponentManager, UserDataHolder {
  val name: String
  val basePath: String?
  val isDefault: Boolean
}

open class ProjectImpl(override val basePath: String?, override val isDefault: Boolean = false)
  : ComponentManagerImpl("projectService", null), Project {
  override val name: String get() = basePath?.let { Paths.get(it).fileName?.toString() } ?: "Default"
  override val constructorArguments: List<Any> get() = listOf(this, ApplicationManager.getApplication())
  override fun toString(): String = "Project(name=$name, path=$basePath)"
}

@Service
open class ProjectManager {
  val defaultProject: Project by lazy { ProjectImpl(null, isDefault = true) }

  private val projects = CopyOnWriteArrayList<Project>()

  /** The projects that are open, until they are disposed. */
  val openProjects: Array<Project> get() = projects.toTypedArray()

  /** Opens the project whose directory is [path]; null when there is no such directory. */
  fun loadAndOpenProject(path: String): Project? {
    if (!Files.isDirectory(Paths.get(path))) return null
    return ProjectImpl(path).also { project ->
      projects += project
      Disposer.register(ApplicationManager.getApplication(), project)
      Disposer.register(project) { projects -= project }
    }
  }

  fun closeAndDispose(project: Project): Boolean {
    Disposer.dispose(project)
    return true
  }

  companion object {
    @JvmStatic
    fun getInstance(): ProjectManager = ApplicationManager.getApplication().getService(ProjectManager::class.java)!!
  }
}
