// Stand-in for the IDE host's PSI helpers: the file of the project that an editor shows.
package com.intellij.psi.util

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

object PsiUtilBase {
  @JvmStatic
  fun getPsiFileInEditor(editor: Editor, project: Project): PsiFile? =
    editor.document.getUserData(PsiFile.KEY)?.takeIf { it.project == project }
}
