/*
 * Base for components bound to one client session, where each subclass supplies its own
 * ConfirmationService.
 */
package com.jetbrains.rdserver.coroutines

import com.intellij.openapi.client.ClientSession

abstract class SessionComponent(val session: ClientSession) {
    protected abstract val connectionManager: ConfirmationService

    companion object
}
