// Stand-in for the IDE host's constrained read actions: the stand-in host has no read lock and no
// uncommitted documents, so every constraint holds and the action runs at once.
package com.intellij.openapi.application

import com.intellij.openapi.project.Project

interface ReadConstraint {
  companion object {
    @JvmStatic
    fun withDocumentsCommitted(project: Project): ReadConstraint = object : ReadConstraint {}
  }
}

suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T = action()
