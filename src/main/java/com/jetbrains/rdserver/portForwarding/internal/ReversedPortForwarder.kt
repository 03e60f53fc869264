/*
 * Binds a server channel on the given address and publishes FAILED or LISTENING for the port. It
 * then accepts connections until cancelled. Each accepted socket gets its own IO coroutine, which
 * asks the controller's client, through openTunnel, for a socket to the target port. Bytes are
 * then copied both ways until both directions end.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.client.currentSession
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rdserver.coroutines.PortForwarder
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.supervisorScope
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ServerSocketChannel

/** Opens a reversed port on the host: each connection there is tunnelled to the port's target on the controller's client. */
internal class ReversedPortForwarder(private val port: ForwardedPort) : PortForwarder {
  /**
   * Because this is a supervisor scope, a failing connection coroutine does not cancel the accept
   * loop or the other connections.
   */
  override suspend fun forward(address: InetSocketAddress): Unit = supervisorScope {
    val listener = application.messageBus.syncPublisher(PerClientPortListener.TOPIC)
    // use closes the server channel when the loop ends by cancellation, and also after a failed
    // bind.
    ServerSocketChannel.open().use { server ->
      try {
        server.bind(address)
      }
      catch (e: IOException) {
        // A bind that throws ends the forwarding at once with FAILED. Nothing is retried.
        return@supervisorScope listener.stateChanged(application.currentSession, port, ServerSocketPortState.FAILED)
      }
      listener.stateChanged(application.currentSession, port, ServerSocketPortState.LISTENING)
      while (true) {
        val connection = try {
          // On cancellation, runInterruptible interrupts the thread blocked in accept. The channel
          // then closes and throws ClosedByInterruptException.
          runInterruptible(Dispatchers.IO) { server.accept().socket() }
        }
        catch (e: ClosedByInterruptException) {
          // Rethrowing this as cancellation ends the scope as cancelled rather than failed.
          throw CancellationException(null, e) // the forwarding is cancelled while it waits for a connection
        }
        launch(Dispatchers.IO) {
          connection.use {
            // The controller session is looked up for each connection. With no controller, the
            // check throws and only this connection's coroutine fails.
            val client = checkNotNull(application.getControllerSessionOrNull()).protocol.portForwardingModel
            // use closes the tunnel socket once both pumps have returned.
            client.openTunnel.startSuspending(port.targetPortNumber).use { tunnel ->
              coroutineScope {
                // One direction runs in a child coroutine and the other in this one.
                // coroutineScope returns only after both have ended.
                launch { pump(connection, tunnel) }
                pump(tunnel, connection)
              }
            }
          }
        }
      }
    }
  }

  /**
   * Copies until from's input ends, then shuts down to's output. The far side then sees end of
   * stream while the opposite direction can still carry data.
   */
  private fun pump(from: Socket, to: Socket) {
    from.getInputStream().transferTo(to.getOutputStream())
    to.shutdownOutput()
  }
}
