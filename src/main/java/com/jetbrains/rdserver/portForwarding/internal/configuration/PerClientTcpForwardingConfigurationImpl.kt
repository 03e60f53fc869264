package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType

/** A port of the host forwarded to one client, which listens on [TcpForwardingAttributes.preferredPortNumber]. */
class PerClientTcpForwardingConfigurationImpl(
  val attributes: TcpForwardingAttributes,
  override val type: PortType = PortType.USER
) : PortConfiguration.PerClientTcpForwarding
