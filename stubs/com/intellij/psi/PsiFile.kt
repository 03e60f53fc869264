// Stand-in for the IDE host's parsed files: a file of a project over its document, which leads back to it.
package com.intellij.psi

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key

open class PsiFile(val project: Project, val document: Document) {
  init {
    document.putUserData(KEY, this)
  }

  internal companion object {
    val KEY = Key.create<PsiFile>("PsiFile")
  }
}
