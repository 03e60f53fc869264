/*
 * Turns changes in the manager's forwardedPorts into messages on PerClientPortListener and into
 * running forwardings. When a port is added, portAdded is published. For a per-client reversed
 * port, a ForwardingStarter with a ReversedPortForwarder is launched on the loopback address, and
 * its job is kept in forwardings. When a port is removed, that job is cancelled and portRemoved is
 * published. tryCreatePort picks the reverse or direct creation path by configuration kind.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.currentSession
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.coroutines.ForwardingStarter
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabState
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingTabStateUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The host's port forwarding service (plugin.xml): forwarding is on once the host has loaded it. Call on the EDT.
 * It tells [PerClientPortListener.TOPIC] of each port that it adds or removes, opens each reversed port on the host while
 * it is forwarded, and holds the port forwarding tab's state, which follows its ports.
 */
internal class BackendPortForwardingManager(coroutineScope: CoroutineScope) : PortForwardingManagerImpl() {
  val tabState = PortForwardingTabState()
  /**
   * Holds the job of each reversed port that is being opened on the host. Ports of other kinds
   * have no entry, so their removal finds nothing to cancel.
   */
  private val forwardings = HashMap<ForwardedPort, Job>()

  init {
    portForwardingEnabled.set(true)
    // The tab state updater subscribes before the listener below publishes anything. It is
    // connected to this service, so the subscription ends when the service is disposed.
    application.messageBus.connect(this).subscribe(PerClientPortListener.TOPIC, PortForwardingTabStateUpdater(serviceLifetime, tabState))
    val listener = application.messageBus.syncPublisher(PerClientPortListener.TOPIC)
    forwardedPorts.adviseAddRemove(serviceLifetime) { addRemove, _, port ->
      if (addRemove == AddRemove.Remove) {
        // Forwardings are cancelled before listeners hear of the removal. For a port that is not
        // reversed, remove gives null and nothing is cancelled.
        forwardings.remove(port)?.cancel()
        listener.portRemoved(application.currentSession, port)
        return@adviseAddRemove
      }
      listener.portAdded(application.currentSession, port)
      if (port.configuration.isPerClientReversedForwardedPort()) {
        val address = InetSocketAddress(InetAddress.getLoopbackAddress(), port.counterpartPortNumber!!)
        // UNDISPATCHED runs the forwarder in this callback until its first suspension. Only then
        // does launch return, and the job is stored.
        forwardings[port] = coroutineScope.launch(Dispatchers.EDT, CoroutineStart.UNDISPATCHED) {
          ForwardingStarter(ReversedPortForwarder(port), address)(this)
        }
      }
    }
  }

  /**
   * Per-client reversed ports go to createReversePort. Every other configuration, global TCP
   * included, goes to createDirectPort.
   */
  override suspend fun tryCreatePort(portNumber: Int, configuration: PortConfiguration, presentation: PortPresentation,
                                     labels: Set<String>): PortForwardingResult =
    if (configuration.isPerClientReversedForwardedPort()) createReversePort(portNumber, configuration, presentation, labels)
    else createDirectPort(portNumber, configuration, presentation, labels)
}
