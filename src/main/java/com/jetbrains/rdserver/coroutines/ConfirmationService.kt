package com.jetbrains.rdserver.coroutines

import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.C.U
import com.intellij.util.application
import com.jetbrains.rdserver.session.ConnectionState
import com.jetbrains.rdserver.session.WireSession
import java.util.concurrent.CompletableFuture

/**
 * Asks the host's user whether a guest may join, and keeps count of the guests let in.
 * A guest is refused without asking once "rdserver.guest.limit" guests (5 by default) are in.
 * Runs its bookkeeping on the EDT.
 */
class ConfirmationService {
    private val acceptedGuests = HashSet<String>()

    @Suppress("UNUSED_PARAMETER")
    fun askForConfirmationIfNeeded(remoteName: String, peer: PeerInfo, wire: U, guest: Boolean): CompletableFuture<ConnectionState> {
        if (!guest) return CompletableFuture.completedFuture(ConnectionState.NO_WARNING)
        val answer = CompletableFuture<ConnectionState>()
        application.invokeLater {
            answer.complete(if (acceptedGuests.size >= Integer.getInteger("rdserver.guest.limit", 5)) ConnectionState.TOO_MANY_WARNING
                            else askHostUser(remoteName, peer))
        }
        return answer
    }

    private fun askHostUser(remoteName: String, peer: PeerInfo): ConnectionState {
        val options = arrayOf("Accept", "Ask for password", "Decline")
        return when (Messages.showDialog("$remoteName asks to join.", "Guest connection", options, 2, null)) {
            0 -> ConnectionState.NO_WARNING.also { acceptedGuests.add(peer.remoteId()) }
            1 -> ConnectionState.SOURCE_HOLD
            else -> ConnectionState.USER_DECLINED
        }
    }

    fun onSessionTerminated(session: WireSession) {
        acceptedGuests.remove(session.remoteId)
    }
}
