// Stand-in for the IDE host's default starter: starting the IDE goes on to opening a project if the
// command line asks for one.
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

open class IdeStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean get() = false

  override suspend fun start(args: List<String>) {
    coroutineScope {
      openProjectIfNeeded(args, ApplicationManager.getApplication(), this, object : AppLifecycleListener {})
    }
  }

  /** Opens the project named by the first argument after the command, if any. */
  protected open suspend fun openProjectIfNeeded(args: List<String>, app: Application, coroutineScope: CoroutineScope,
                                                 publisher: AppLifecycleListener) {
    publisher.appFrameCreated(args)
    args.getOrNull(1)?.let { ProjectManager.getInstance().loadAndOpenProject(it) }
  }
}
