package com.jetbrains.rdserver.coroutines

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Disposer
import com.intellij.platform.split.connection.C.C.S.G
import com.intellij.platform.split.connection.C.E
import com.intellij.platform.split.connection.C.N
import com.intellij.platform.split.connection.C.U
import com.intellij.platform.split.connection.C.w
import com.intellij.util.application
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.session.ConnectionState
import com.jetbrains.rdserver.session.WireSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicReference

/**
 * Lets in the controller, the client of the host's owner: the first client that joins while none is connected.
 * Asks the host's user whether any other client, a guest, may join, and keeps count of the guest sessions let in.
 * A guest is refused without asking once "rdserver.guest.limit" sessions (5 by default) are in.
 * Runs its bookkeeping on the EDT.
 */
class ConfirmationService {
    // the peer of each session let in, as that session's WireSession holds it
    private val acceptedGuests = HashSet<PeerInfo>()
    private val controller = AtomicReference<PeerInfo?>()

    /**
     * Opens the wire of a client's [connection] within [lifetime] and confirms it through a [WireSession]. A client that is let
     * in gets a client session, and one for each open project, until the connection ends; any other client's connection ends.
     */
    suspend fun handleConnection(lifetime: LifetimeDefinition, connection: G) {
        val wire = try {
            coroutineScope { LifetimeRunner(connection, lifetime)(this) }
        } catch (e: IOException) {
            return
        }
        val peer = PeerInfo(wire.remoteName, wire.remoteId)
        // ends after what is registered below, as a lifetime ends its parts in reverse: the client's place is given up first
        val sessionsLifetime = lifetime.createNested()
        val guest = !controller.compareAndSet(null, peer)
        if (!guest) lifetime.onTermination { controller.compareAndSet(peer, null) }
        val wireSession = WireSession(this, peer, guest)
        lifetime.onTermination { wireSession.close() }
        if (wireSession.connect(wire, peer).await() != E.ACCEPTED) return lifetime.terminate()
        withContext(Dispatchers.EDT) {
            // a connection that ended before the answer holds no place
            if (!lifetime.isAlive) return@withContext onSessionTerminated(wireSession)
            val type = if (guest) ClientType.GUEST else ClientType.CONTROLLER
            val appSession = RemoteAppSessionImpl(ClientId(peer.remoteId()), type, Protocol(peer.remoteName()))
            ClientSessionsManager.registerSession(appSession)
            val projectSessions = ProjectManager.getInstance().openProjects.map { ClientProjectSessionImpl(it, appSession) }
            projectSessions.forEach { ClientSessionsManager.registerSession(it) }
            sessionsLifetime.onTermination { (projectSessions + appSession).forEach { Disposer.dispose(it) } }
            ClientId.withClientId(appSession.clientId) { appSession.preloadServices(); projectSessions.forEach { it.preloadServices() } }
        }
    }

    fun askForConfirmationIfNeeded(remoteName: String, peer: PeerInfo, wire: U, guest: Boolean): CompletableFuture<ConnectionState> {
        if (!guest) return CompletableFuture.completedFuture(ConnectionState.NO_WARNING)
        val answer = CompletableFuture<ConnectionState>()
        application.invokeLater {
            answer.complete(if (acceptedGuests.size >= Integer.getInteger("rdserver.guest.limit", 5)) ConnectionState.TOO_MANY_WARNING
                            else askHostUser(remoteName, peer, wire))
        }
        return answer
    }

    private fun askHostUser(remoteName: String, peer: PeerInfo, wire: U): ConnectionState {
        val options = arrayOf("Accept", "Ask for password", "Decline")
        return when (Messages.showDialog("$remoteName asks to join.", "Guest connection", options, 2, null)) {
            // a guest whose connection ended while the host's user answered holds no place
            0 -> ConnectionState.NO_WARNING.also { if (wire.F()?.value.let { it == w.z || it == N.z }) acceptedGuests.add(peer) }
            1 -> ConnectionState.SOURCE_HOLD
            else -> ConnectionState.USER_DECLINED
        }
    }

    fun onSessionTerminated(session: WireSession) {
        acceptedGuests.remove(session.peerInfo)
    }
}
