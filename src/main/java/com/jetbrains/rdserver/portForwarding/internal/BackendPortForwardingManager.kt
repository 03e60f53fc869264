package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

/** The host's port forwarding service (plugin.xml): forwarding is on once the host has loaded it. Call on the EDT. */
internal class BackendPortForwardingManager : PortForwardingManagerImpl() {
  init {
    portForwardingEnabled.set(true)
  }

  override suspend fun tryCreatePort(portNumber: Int, configuration: PortConfiguration, presentation: PortPresentation,
                                     labels: Set<String>): PortForwardingResult =
    if (configuration.isPerClientReversedForwardedPort()) createReversePort(portNumber, configuration, presentation, labels)
    else createDirectPort(portNumber, configuration, presentation, labels)
}
