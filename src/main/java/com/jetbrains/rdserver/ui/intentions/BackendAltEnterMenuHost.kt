package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionsPopup
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.rd.defineNestedLifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.popup.BackendPopupModelHost

/** Shows the Alt+Enter menu of a remote client's editor on that client; a new menu replaces the one shown before. */
class BackendAltEnterMenuHost(private val session: ClientProjectSession) : IntentionsPopup {
  private var menuLifetime: LifetimeDefinition? = null

  override fun show(editor: Editor, cachedIntentions: CachedIntentions) {
    val modelHost = BackendPopupModelHost.getInstance(session.appSession)
    menuLifetime?.terminate()
    val lifetime = modelHost.defineNestedLifetime().also { menuLifetime = it }
    modelHost.uiModel.popupMenu.set(AltEnterMenu(session, editor).createModel(lifetime, cachedIntentions))
  }
}
