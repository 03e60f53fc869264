/*
 * Checks how the port forwarding manager creates, refuses, lists, filters and removes forwarded
 * ports, and that a reversed port really carries bytes. Direct and exposed ports are made on the
 * EDT. A reversed port also needs a controller, a client that joins the host and answers the
 * confirmation, which withController supplies. Tests leave their ports for removePorts, which ends
 * the unattended connections and removes every port the manager still lists.
 */
package com.jetbrains.rdserver.portForwarding

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType.DIRECT
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType.REVERSED
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult.*
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState.FAILED
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState.LISTENING
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.internal.BackendPortForwardingManager
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortImpl
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.portForwarding.internal.PortForwardingManagerImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.TcpForwardingAttributes
import com.jetbrains.rdserver.unattendedHost.connection.Client
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.connection.listenForGuests
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.net.ConnectException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

class PortForwardingManagerTest {
  /**
   * Resolved on each use, so every access reaches the service registered at that moment.
   */
  private val manager get() = service<PortForwardingManager>()
  private val global = PortConfiguration.GlobalTcpForwarding()
  private val noName = PortPresentation()

  /**
   * Blocks the calling thread until the block has finished on the EDT, where the manager requires
   * ports to be created.
   */
  private fun <T> onEdt(block: suspend () -> T): T = runBlocking(Dispatchers.EDT) { block() }
  private fun perClient(counterpart: Int) = PerClientTcpForwardingConfigurationImpl(TcpForwardingAttributes(counterpart))
  private fun reversed(hostPort: Int) = PerClientTcpReversedForwardingConfigurationImpl(TcpForwardingAttributes(hostPort))

  /** Runs [block] with the controller, the first client that joins the host, whose client answers [answer] to every confirmation it is asked. */
  private fun <T> withController(answer: Boolean, asked: MutableList<Int> = mutableListOf(), block: suspend (ClientAppSession) -> T): T =
    Client(listenForGuests(), "controller").use { controller ->
      controller.session.protocol.portForwardingModel.askReverseForwardingConfirmation.set { _, port -> asked += port; RdTask.fromResult(answer) }
      onEdt { block(controller.session) }
    }

  /**
   * Binds an ephemeral port and closes it at once, returning a number that was free at that
   * moment.
   */
  private fun freePort() = ServerSocket(0).use { it.localPort }

  @AfterEach
  fun removePorts() {
    UnattendedModeManagerImpl.getInstance().dispose()
    // Runs on the EDT like the other manager calls and removes each port from the list taken at
    // the start.
    onEdt { manager.getPorts().forEach { manager.removePort(it) } }
  }

  @Test
  fun `forwards a direct port in range once, only while forwarding is enabled`() = onEdt {
    // The tag set lets getPorts("web") find the port; a refused creation would fail the cast to
    // Success.
    val port = (manager.tryCreatePort(8080, global, PortPresentation("web"), setOf("web")) as Success).port
    assertEquals(listOf(port), manager.getPorts("web"))
    assertEquals(listOf(port), manager.getPorts())
    // The same target port is refused even with another configuration, so a target number is
    // forwarded only once.
    assertEquals(PortAlreadyForwarded(8080), manager.tryCreatePort(8080, perClient(9090), noName))
    // 70000 lies above 65535, so the answer names both the number and the valid range 1..65535.
    assertEquals(PortOutOfValidRange(70000, 1..65535), manager.tryCreatePort(70000, global, noName))
    val enabled = (manager as PortForwardingManagerImpl).portForwardingEnabled
    // With forwarding switched off, creation throws instead of returning a result; the finally
    // block switches it back so that later tests are not affected.
    enabled.set(false)
    try {
      assertThrows<IllegalArgumentException> { manager.tryCreatePort(8081, global, noName) }
    }
    finally {
      enabled.set(true)
    }
    // The refused attempts added nothing: only the first port is listed.
    assertEquals(listOf(port), manager.getPorts())
  }

  @Test
  fun `a direct port that loops with a reversed port is refused`() {
    // The controller confirms, so a reversed port with target 5000 and host port 6000 is created.
    // The controller closes when the block ends, but the port stays.
    withController(answer = true) { manager.tryCreatePort(5000, reversed(6000), noName) as Success }
    // The reversed port already holds host port 6000, so the validator answers before its cycle check
    assertEquals(PortAlreadyForwarded(6000), onEdt { manager.tryCreatePort(6000, perClient(5000), noName) })
    // Only the reversed port exists; the refused direct port was not added.
    assertEquals(1, onEdt { manager.getPorts() }.size)
  }

  @Test
  fun `a reversed port cannot be confirmed without a controller`() {
    // No client has joined, so no one can confirm and creation throws; the list stays empty.
    assertThrows<IllegalStateException> { onEdt { manager.tryCreatePort(3000, reversed(3001), noName) } }
    assertEquals(emptyList<Any>(), onEdt { manager.getPorts() })
  }

  @Test
  fun `a removed port is invalid and leaves the list, an unknown one is not removed`() = onEdt {
    val port = (manager.tryCreatePort(8082, global, noName) as Success).port as ForwardedPortImpl
    assertTrue(manager.removePort(port))
    assertFalse(port.valid)
    assertEquals(emptyList<Any>(), manager.getPorts())
    // A second removal of the same port returns false.
    assertFalse(manager.removePort(port))
  }

  @Test
  fun `the filters pick ports by direction, target and counterpart`() {
    // The reversed port is made first, with a controller and outside the EDT block below; the
    // other ports need none.
    val reverse = withController(answer = true) { (manager.tryCreatePort(8300, reversed(8301), noName) as Success).port }
    onEdt {
      val global = (manager.tryCreatePort(8100, global, noName) as Success).port
      val direct = (manager.tryCreatePort(8200, perClient(8201), noName) as Success).port
      // An exposed port is listed by getPorts but belongs to neither direction, so no filter below
      // returns it.
      manager.tryCreatePort(8400, PortConfiguration.UrlExposure("https://example.test"), noName) as Success
      val ports = manager.getPorts()
      with(ForwardedPortsFilter) {
        assertEquals(listOf(global, direct), ports.filterPortsByDirection(DIRECT))
        assertEquals(listOf(reverse), ports.filterPortsByDirection(REVERSED))
        // Direct port 8200 forwards to counterpart 8201, and the target and counterpart filters
        // match those numbers; for the reversed port they match 8300 and host port 8301.
        assertEquals(listOf(direct), ports.filterForwardedPortsByTargetPortNumber(DIRECT, 8200))
        assertEquals(listOf(direct), ports.filterForwardedPortsByCounterpartPortNumber(DIRECT, 8201))
        assertEquals(listOf(reverse), ports.filterForwardedPortsByTargetPortNumber(REVERSED, 8300))
        assertEquals(listOf(reverse), ports.filterForwardedPortsByCounterpartPortNumber(REVERSED, 8301))
        // The backend filter matches the reversed port by its counterpart 8301, and the frontend
        // filter matches the direct port by its counterpart 8201.
        assertEquals(listOf(reverse), ports.filterBackendForwardedPorts(8301))
        assertEquals(listOf(direct), ports.filterFrontendForwardedPorts(8201))
      }
      // getPorts with a number matches only the direct port's target 8200.
      assertEquals(listOf(direct), manager.getPorts(8200))
    }
  }

  @Test
  fun `a reversed port whose client port is taken is refused before the client is asked`() {
    // Direct port 7000 takes client port 7001 as its counterpart.
    onEdt { manager.tryCreatePort(7000, perClient(7001), noName) as Success }
    val asked = mutableListOf<Int>()
    // The reversed port's target 7001 is that same client port, so it is refused with
    // PortAlreadyForwarded(7001).
    assertEquals(PortAlreadyForwarded(7001), withController(answer = true, asked) { manager.tryCreatePort(7001, reversed(7002), noName) })
    // The refusal came before any confirmation: the controller was never asked.
    assertEquals(emptyList<Int>(), asked)
  }

  @Test
  fun `an exposed port is checked only for its range, and ports are made on the EDT only`() {
    onEdt {
      manager.tryCreatePort(8090, global, noName) as Success
      // The exposed port on 8090 succeeds although a global port already holds 8090.
      manager.tryCreatePort(8090, PortConfiguration.UrlExposure("https://example.test"), noName) as Success
      // 0 is below the range, so even an exposed port is refused.
      assertEquals(PortOutOfValidRange(0, 1..65535), manager.tryCreatePort(0, PortConfiguration.UrlExposure("https://example.test"), noName))
    }
    // runBlocking without the EDT dispatcher runs the call on the test thread, where creation
    // throws.
    assertThrows<IllegalStateException> { runBlocking { manager.tryCreatePort(8091, global, noName) } }
  }

  @Test
  fun `the tab state follows the manager's user ports and the state of their host sockets`() {
    // The tab's lists are read without calling the manager, so they must follow it by themselves.
    val tab = (manager as BackendPortForwardingManager).tabState
    // The loopback socket holds the host port while the reversed port is created, so that port's
    // host socket cannot listen.
    ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { taken ->
      withController(answer = true) { manager.tryCreatePort(8601, reversed(taken.localPort), PortPresentation("taken")) }
    }
    withController(answer = true) { manager.tryCreatePort(8600, reversed(freePort()), PortPresentation("back")) }
    val app = onEdt {
      manager.tryCreatePort(8500, PortConfiguration.UrlExposure("https://a.test"), PortPresentation("site"))
      // A SYSTEM-type port is created, but it must stay out of the tab.
      manager.tryCreatePort(8501, PortConfiguration.GlobalTcpForwarding(PortType.SYSTEM), PortPresentation("ide"))
      (manager.tryCreatePort(8500, global, PortPresentation("app")) as Success).port
    }
    // The tab lists the two reversed ports, the global "app" and the exposed "site", in that
    // order, and leaves out "ide".
    assertEquals(listOf("taken", "back", "app", "site"), tab.allForwardedPorts.map { it.name })
    // The reversed port made while its host port was taken reports FAILED; the one made on a free
    // port reports LISTENING.
    assertEquals(listOf(FAILED, LISTENING), tab.reverseForwardPorts.map { it.statusProperty.state.value })
    onEdt { manager.removePort(app) }
    // Removing "app" through the manager drops it from the tab as well.
    assertEquals(listOf("taken", "back", "site"), tab.allForwardedPorts.map { it.name })
  }

  @Test
  fun `bytes pass through a reversed port that the controller confirms to its client's echo server, a declined port is refused`() {
    val echo = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    // Accepts a single connection and copies everything it reads back to the sender until the
    // input ends.
    thread { echo.accept().use { it.getInputStream().transferTo(it.getOutputStream()) } }
    val hostPort = freePort()
    val answer = withController(answer = true) { controller ->
      // The client's end of the tunnel: its own connection to the port
      controller.protocol.portForwardingModel.openTunnel.set { _, port -> RdTask.fromResult(Socket(InetAddress.getLoopbackAddress(), port)) }
      // The target is the echo server's port, reached through the client's tunnel; the host port
      // is the local port the test then connects to.
      val port = (manager.tryCreatePort(echo.localPort, reversed(hostPort), noName) as Success).port
      withContext(Dispatchers.IO) {
        Socket(InetAddress.getLoopbackAddress(), hostPort).use {
          it.getOutputStream().write("ping".toByteArray())
          // Ending the output lets the echo's copy finish and close its socket, so readBytes below
          // returns instead of waiting.
          it.shutdownOutput()
          it.getInputStream().readBytes().decodeToString()
        }
      }.also { manager.removePort(port) }
    }
    // Closing stops the echo server from accepting further connections.
    echo.close()
    assertEquals("ping", answer)
    // the host port closes as its forwarding ends
    assertThrows<ConnectException> { repeat(100) { Socket(InetAddress.getLoopbackAddress(), hostPort).close(); Thread.sleep(20) } }
    // A controller that answers false makes creation return DeclinedByUsers for the target port
    // 4000.
    assertEquals(DeclinedByUsers(4000), withController(answer = false) { manager.tryCreatePort(4000, reversed(4001), noName) })
  }
}
