/*
 * Describes a forwarded port by its target number, the number the other side listens on, its
 * labels, its configuration and its presentation. Instances come only from create, which derives
 * the counterpart number from the configuration. valid tells whether the port is still in its
 * manager.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl

/**
 * The constructor is private, so every instance gets its counterpart number through create.
 */
internal class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val counterpartPortNumber: Int?,
  val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation
) : ForwardedPort {
  /** False once the port is removed from its manager. */
  @Volatile
  var valid: Boolean = true

  companion object {
    /**
     * Examples: port 3000 with a per-client reversed configuration preferring 8080 gets
     * counterpart 8080. Port 3000 with a global TcpForwarding configuration gets 3000. Any other
     * configuration gets null. The per-client branches come first, so they keep their preferred
     * number even if their type also counts as TcpForwarding.
     */
    fun create(portNumber: Int, labels: Set<String>, configuration: PortConfiguration, presentation: PortPresentation): ForwardedPortImpl {
      // The other side listens on the preferred number of a per-client port, on the same number for a global one
      val counterpartPortNumber = when (configuration) {
        is PerClientTcpForwardingConfigurationImpl -> configuration.attributes.preferredPortNumber
        is PerClientTcpReversedForwardingConfigurationImpl -> configuration.attributes.preferredPortNumber
        is PortConfiguration.TcpForwarding -> portNumber
        else -> null
      }
      return ForwardedPortImpl(portNumber, counterpartPortNumber, labels, configuration, presentation)
    }
  }
}
