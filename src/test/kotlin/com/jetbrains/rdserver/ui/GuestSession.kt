/*
 * Helpers for the UI tests: withGuest runs a block as a registered guest client, and shownText
 * joins the text of every part of a converted label. A control that is not rich text fails the
 * cast.
 */
package com.jetbrains.rdserver.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.util.Disposer
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rdserver.core.RemoteAppSessionImpl

/** Runs [block] for a registered guest client, as that client. */
fun <T> withGuest(block: (RemoteAppSessionImpl) -> T): T {
  val session = RemoteAppSessionImpl(ClientId("guest"), ClientType.GUEST, Protocol("guest"))
  ClientSessionsManager.registerSession(session)
  try {
    // The block runs under the session's client id, so code it calls sees the guest as the current
    // client.
    return ClientId.withClientId(session.clientId) { block(session) }
  }
  finally {
    // Runs even when the block throws, so a failing test still disposes its session.
    Disposer.dispose(session)
  }
}

/** The text that a converted label shows. */
val BeControl.shownText: String get() = (this as BeRichText).text.value.parts.joinToString("") { it.text }
