package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.ui.Messages
import com.jetbrains.rdserver.ports.FixedPort
import org.junit.jupiter.api.Assertions.assertEquals
import java.awt.EventQueue
import java.net.InetAddress
import java.net.Socket
import java.net.URI

/** The join link of the unattended host, which listens on a free port of this machine. */
fun listenForGuests(): URI {
  val manager = UnattendedModeManagerImpl.getInstance()
  manager.initUnattendedMode(InetAddress.getLoopbackAddress(), FixedPort(0))
  awaitNoClients()
  return URI(manager.remoteDevDirectLink()!!)
}

/**
 * Waits until the clients of an earlier listening are gone: a connection that ends on its own thread may still be ending when the
 * host stops listening. A client gives up its place before its sessions end.
 */
fun awaitNoClients() = awaitUntil { ClientSessionsManager.getAppSessions(ClientKind.REMOTE).isEmpty() }

/** Waits up to ten seconds for [done], then for the EDT's pending tasks: a session starts, and a guest's place is given back, there. */
private fun awaitUntil(done: () -> Boolean) {
  val end = System.nanoTime() + 10_000_000_000
  while (!done() && System.nanoTime() < end) Thread.sleep(20)
  EventQueue.invokeAndWait {}
}

/** A client's connection to the host of [link]; its first line is the transport's handshake. */
fun connectClient(link: URI, name: String, token: String = link.fragment.removePrefix("token=")): Socket =
  Socket(link.host, link.port).also { it.getOutputStream().write("$token $name $name-id\n".toByteArray()) }

fun sessionsOf(name: String): List<ClientAppSession> =
  ClientSessionsManager.getAppSessions(ClientKind.REMOTE).filter { it.clientId.value == "$name-id" }

/** The client sessions of the client [name], once there are [count] of them. */
fun awaitSessions(name: String, count: Int): List<ClientAppSession> {
  awaitUntil { sessionsOf(name).size == count }
  return sessionsOf(name).also { assertEquals(count, it.size) }
}

/** A client that joins: the controller when none is connected, else a guest that the host's user lets in. */
class Client(link: URI, name: String) : AutoCloseable {
  val socket: Socket
  val session: ClientAppSession

  init {
    Messages.answer = { _, _, _ -> Messages.OK }
    socket = connectClient(link, name)
    session = awaitSessions(name, 1).single()
    Messages.answer = { _, _, _ -> Messages.CANCEL }
  }

  override fun close() = socket.close()
}
