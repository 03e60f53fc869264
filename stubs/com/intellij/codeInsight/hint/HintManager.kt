// Stand-in for the IDE host's editor hints: no window; a hint is written to stderr and kept until all hints are hidden.
package com.intellij.codeInsight.hint

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import java.util.concurrent.CopyOnWriteArrayList

@Service
class HintManager {
  data class Hint(val text: String, val isError: Boolean)

  private val hints = CopyOnWriteArrayList<Hint>()

  /** The hints shown and not hidden yet. */
  val shownHints: List<Hint> get() = hints.toList()

  fun showErrorHint(editor: Editor?, text: String) = show(Hint(text, true))

  fun showInformationHint(editor: Editor?, text: String) = show(Hint(text, false))

  fun hideAllHints() = hints.clear()

  private fun show(hint: Hint) {
    System.err.println("[hint] ${hint.text}")
    hints.add(hint)
  }

  companion object {
    @JvmStatic
    fun getInstance(): HintManager = service()
  }
}
