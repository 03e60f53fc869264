// Stand-in for the IDE host's preview of an intention: the preview that the action gives for the file.
package com.intellij.codeInsight.intention.impl.preview

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import java.util.concurrent.Callable

class IntentionPreviewComputable(private val project: Project,
                                 private val action: IntentionAction,
                                 private val originalFile: PsiFile,
                                 private val originalEditor: Editor,
                                 private val fixOffset: Int) : Callable<IntentionPreviewInfo> {
  override fun call(): IntentionPreviewInfo = action.generatePreview(project, originalEditor, originalFile)
}
