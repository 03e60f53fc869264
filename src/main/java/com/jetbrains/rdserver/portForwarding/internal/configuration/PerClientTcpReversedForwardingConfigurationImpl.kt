package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType

/** A port of one client forwarded to the host, which listens on [TcpForwardingAttributes.preferredPortNumber]. */
class PerClientTcpReversedForwardingConfigurationImpl(
  val attributes: TcpForwardingAttributes,
  override val type: PortType = PortType.USER
) : PortConfiguration.PerClientTcpReversedForwarding
