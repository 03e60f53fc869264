// Stand-in for the IDE host's dumb mode: the stand-in host builds no indexes, so it is never dumb.
package com.intellij.openapi.project

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service(Service.Level.PROJECT)
class DumbService {
  val isDumb: Boolean get() = false

  /** Whether [obj] may run now: anything may when indexes are ready. */
  fun isUsableInCurrentContext(obj: Any): Boolean = !isDumb

  companion object {
    @JvmStatic
    fun getInstance(project: Project): DumbService = project.service()
  }
}
