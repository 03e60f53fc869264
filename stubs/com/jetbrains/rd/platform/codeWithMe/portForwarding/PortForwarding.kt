// Stand-in for the rd platform's shared port forwarding API: ports, their configurations and
// presentation, the manager's interface, its results and the listener of per-client port events and its topic.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import javax.swing.Icon

/** A forwarded port: the target port is where connections go, the counterpart is where they come in (null: none). */
interface ForwardedPort {
  val targetPortNumber: Int
  val counterpartPortNumber: Int?
  val configuration: PortConfiguration
  val presentation: PortPresentation
}

class PortPresentation(val name: String? = null, val description: String? = null)

enum class PortDirectionType { DIRECT, REVERSED }

/** Who asked for a port: the user or the IDE itself. */
enum class PortType { USER, SYSTEM }

interface PortConfiguration {
  interface TcpForwarding : PortConfiguration {
    val type: PortType
  }

  /** A port of the host forwarded to one client. */
  interface PerClientTcpForwarding : TcpForwarding

  /** A port of one client forwarded to the host. */
  interface PerClientTcpReversedForwarding : TcpForwarding

  /** A port of the host forwarded to every client. */
  class GlobalTcpForwarding(override val type: PortType = PortType.USER) : TcpForwarding

  class UrlExposure(val exposedUrl: String) : PortConfiguration
}

// Function-typed values: callers use both `configuration.isExposedPort()` and `isExposedPort(configuration)`.
val isGlobalForwardedPort: PortConfiguration.() -> Boolean = { this is PortConfiguration.GlobalTcpForwarding }
val isPerClientDirectForwardedPort: PortConfiguration.() -> Boolean = { this is PortConfiguration.PerClientTcpForwarding }
val isPerClientReversedForwardedPort: PortConfiguration.() -> Boolean = { this is PortConfiguration.PerClientTcpReversedForwarding }
val isExposedPort: PortConfiguration.() -> Boolean = { this is PortConfiguration.UrlExposure }

sealed class PortForwardingResult {
  data class Success(val port: ForwardedPort) : PortForwardingResult()

  sealed class Error(val message: String) : PortForwardingResult()
  data class PortAlreadyForwarded(val portNumber: Int) : Error("Port $portNumber is already forwarded")
  data class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) : Error("Port $portNumber is out of $validRange")
  data class CyclicForwardingError(val portNumber: Int) : Error("Forwarding port $portNumber would make a cycle")
  data class DeclinedByUsers(val portNumber: Int) : Error("Forwarding port $portNumber was declined")
}

class PortAlreadyForwardedException(message: String, val port: ForwardedPort) : Exception(message)

interface PortForwardingManager {
  fun isPortForwardingEnabled(): Boolean

  /** Forwards [portNumber] as [configuration] says; a reversed port is forwarded once the client confirms it. */
  suspend fun tryCreatePort(portNumber: Int, configuration: PortConfiguration, presentation: PortPresentation,
                            labels: Set<String> = emptySet()): PortForwardingResult

  fun removePort(port: ForwardedPort): Boolean
  fun getPorts(label: String): List<ForwardedPort>
  fun getPorts(): List<ForwardedPort>
  fun getPorts(hostPortNumber: Int): List<ForwardedPort>
}

/** Hears what happens to the ports of each client. */
interface PerClientPortListener {
  fun portAdded(session: ClientAppSession, port: ForwardedPort)
  fun portRemoved(session: ClientAppSession, port: ForwardedPort)
  fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?)
  fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?)
  fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?)
  fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?)
  fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?)
  fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String)
  fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState)

  companion object {
    @JvmField
    val TOPIC: Topic<PerClientPortListener> = Topic(PerClientPortListener::class.java)
  }
}
