// Stand-in for the IDE host's intention that runs one inspection over a scope; the inspection engine is
// not part of the stand-in, so invoking it changes nothing.
package com.intellij.codeInspection.actions

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

open class RunInspectionIntention(private val shortName: String) : IntentionAction {
  override val text: String get() = shortName

  override fun isAvailable(project: Project, editor: Editor?, file: PsiFile?): Boolean = true

  override fun invoke(project: Project, editor: Editor?, file: PsiFile?) = Unit
}
