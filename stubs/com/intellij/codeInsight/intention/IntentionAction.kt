// Stand-in for the IDE host's intention actions (the Alt+Enter actions) and the interfaces that refine them.
package com.intellij.codeInsight.intention

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

interface IntentionAction {
  val text: String

  fun isAvailable(project: Project, editor: Editor?, file: PsiFile?): Boolean

  fun invoke(project: Project, editor: Editor?, file: PsiFile?)

  /** The actions that the Alt+Enter menu offers in this action's submenu. */
  val optionActions: List<IntentionAction> get() = emptyList()

  /** What the action would do, without doing it. */
  fun generatePreview(project: Project, editor: Editor, file: PsiFile): IntentionPreviewInfo = IntentionPreviewInfo.EMPTY
}

/** An action that tells how the menu shows it. */
interface CustomizableIntentionAction : IntentionAction {
  val isShowIcon: Boolean
  val isSelectable: Boolean
  val isShowSubmenu: Boolean
  val tooltipText: String?
}

/** An action that wraps another one. */
interface IntentionActionDelegate {
  val delegate: IntentionAction

  companion object {
    /** The innermost wrapped action. */
    @JvmStatic
    fun unwrap(action: IntentionAction): IntentionAction = if (action is IntentionActionDelegate) unwrap(action.delegate) else action
  }
}

/** An action that is sorted by its priority. */
interface PriorityAction : IntentionAction {
  val priority: Priority

  enum class Priority { TOP, HIGH, NORMAL, LOW, BOTTOM }
}
