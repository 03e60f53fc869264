// Stand-in for the IDE host's intentions at the caret: the available actions by group, each with its
// cached text, options and fix offset, and the Alt+Enter handler: it collects the intentions that
// plugin.xml registers and shows them through the popup that the editor's remote client registers.
package com.intellij.codeInsight.intention.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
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

/** Shows the intentions of an editor to the client that the editor belongs to. */
interface IntentionsPopup {
  fun show(editor: Editor, cachedIntentions: CachedIntentions)
}

class ShowIntentionActionsHandler {
  /** Alt+Enter in [editor]: the registered intentions available there with their options, shown by the popup of the editor's remote client. */
  fun invoke(project: Project, editor: Editor, file: PsiFile) {
    val cachedIntentions = CachedIntentions()
    INTENTIONS.extensionList.filter { it.isAvailable(project, editor, file) }.mapTo(cachedIntentions.intentions) { IntentionActionWithTextCaching(it, it.optionActions) }
    ClientSessionsManager.getProjectSessions(project, ClientKind.REMOTE).firstOrNull { it.clientId == ClientEditorManager.getClientId(editor) }
      ?.getService(IntentionsPopup::class.java)?.show(editor, cachedIntentions)
  }

  companion object {
    private val INTENTIONS = ExtensionPointName<IntentionAction>("com.intellij.intentionAction")

    /** Invokes [action] when it is available in [hostFile]; tells whether it was invoked. */
    @JvmStatic
    fun chooseActionAndInvoke(hostFile: PsiFile, editor: Editor?, action: IntentionAction, text: String): Boolean {
      if (!action.isAvailable(hostFile.project, editor, hostFile)) return false
      action.invoke(hostFile.project, editor, hostFile)
      return true
    }
  }
}
