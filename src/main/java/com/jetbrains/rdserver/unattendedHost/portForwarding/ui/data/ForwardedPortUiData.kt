/*
 * Holds the observable fields of a port-forwarding row, which the factory fills from a
 * ForwardedPort; the three subclasses only tag the kind of forwarding and add nothing.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

/** One row of the port forwarding tab; the remote value is the forwarded (target) port, the local value where it is reached. */
abstract class ForwardedPortUiData(val lifetime: Lifetime) {
  val forwardedPortProperty = Property<ForwardedPort?>(null)
  val nameProperty = Property("")
  val descriptionProperty = Property("")
  val remotePortValueProperty = Property("")
  val localPortValueProperty = Property("")
  val tooltipProperty = Property<String?>(null)
  val isReadOnlyProperty = Property(false)
  val statusProperty = ForwardedPortStatus()

  val name: String get() = nameProperty.value

  /**
   * Only the status state changes here; the status icon is left as it is.
   */
  fun updateStateDependentData(state: ServerSocketPortState) {
    statusProperty.state.set(state)
  }
}

class ForwardedPortStatus {
  val state = Property<ServerSocketPortState?>(null)
  val icon = Property<Icon?>(null)
}

/**
 * The factory picks this class when the configuration is neither per-client reversed nor exposed.
 */
class ForwardedDirectPortUiData(lifetime: Lifetime) : ForwardedPortUiData(lifetime)

class ForwardedReversePortUiData(lifetime: Lifetime) : ForwardedPortUiData(lifetime)

class ForwardedExposedPortUiData(lifetime: Lifetime) : ForwardedPortUiData(lifetime)
