/*
 * Handles a refresh request from a remote client by asking the IDE to schedule a file-system
 * refresh, but only while the application is alive and the sync-on-frame-activation setting is
 * enabled.
 */
package com.jetbrains.rdserver.document

import com.intellij.ide.GeneralSettings
import com.intellij.ide.SaveAndSyncHandler
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rdserver.requests.BackendRdRequestProcessor
import com.jetbrains.rdserver.requests.RequestExecutionContext

class BackendRefreshRequestProcessor : BackendRdRequestProcessor<RdRefreshRequest> {
    override val description: String
        get() = DESCRIPTION

    override suspend fun execute(
        context: RequestExecutionContext,
        changeScope: ChangeScope,
        request: RdRefreshRequest
    ) {
        val generalSettings = GeneralSettings.getInstance()
        // Returns early once the application has been disposed, so no refresh is scheduled after
        // that point.
        if (ApplicationManager.getApplication().isDisposed) return
        // The refresh follows the user's sync-on-frame-activation preference; when that setting is
        // off, the request is silently ignored.
        if (generalSettings.isSyncOnFrameActivation) {
            SaveAndSyncHandler.getInstance().scheduleRefresh()
        }
    }

    companion object {
        private const val DESCRIPTION = ""
    }
}
