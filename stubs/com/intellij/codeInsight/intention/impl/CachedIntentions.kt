// Stand-in for the IDE host's intentions at the caret: the available actions by group, each with its
// cached text, options and fix offset, and the handler that invokes the chosen one.
package com.intellij.codeInsight.intention.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiFile
import javax.swing.Icon

class IntentionActionWithTextCaching(val action: IntentionAction,
                                     val optionActions: List<IntentionAction> = emptyList(),
                                     val fixOffset: Int = -1) {
  val text: String = action.text

  companion object {
    /** The shortcut of the action, when it is an action with one. */
    @JvmStatic
    fun getShortcutSet(action: IntentionAction): ShortcutSet? =
      (IntentionActionDelegate.unwrap(action) as? AnAction)?.shortcutSet?.takeIf { it.keyStrokes.isNotEmpty() }
  }
}

class CachedIntentions {
  val errorFixes: MutableSet<IntentionActionWithTextCaching> = linkedSetOf()
  val inspectionFixes: MutableSet<IntentionActionWithTextCaching> = linkedSetOf()
  val intentions: MutableSet<IntentionActionWithTextCaching> = linkedSetOf()
  val gutters: MutableSet<IntentionActionWithTextCaching> = linkedSetOf()
  val notifications: MutableSet<IntentionActionWithTextCaching> = linkedSetOf()

  /** Every action, group by group. */
  val allActions: List<IntentionActionWithTextCaching>
    get() = (errorFixes + inspectionFixes + intentions + gutters + notifications).toList()

  fun getIcon(value: IntentionActionWithTextCaching): Icon? = (value.action as? Iconable)?.getIcon(0)
}

class ShowIntentionActionsHandler {
  companion object {
    /** Invokes [action] when it is available in [hostFile]; tells whether it was invoked. */
    @JvmStatic
    fun chooseActionAndInvoke(hostFile: PsiFile, editor: Editor?, action: IntentionAction, text: String): Boolean {
      if (!action.isAvailable(hostFile.project, editor, hostFile)) return false
      action.invoke(hostFile.project, editor, hostFile)
      return true
    }
  }
}
