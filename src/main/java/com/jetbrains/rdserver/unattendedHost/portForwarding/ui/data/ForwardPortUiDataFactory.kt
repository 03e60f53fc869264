/*
 * Builds the row data for one forwarded port: it picks the row subclass from the port's
 * configuration, then fills the row's properties from the port.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime

object ForwardPortUiDataFactory {
  fun createUiDataFromForwardedPort(lifetime: Lifetime, port: ForwardedPort): ForwardedPortUiData {
    val configuration = port.configuration
    // Per-client reversed is tested before exposed, so a configuration that is both gets a reverse
    // row.
    val uiData = when {
      configuration.isPerClientReversedForwardedPort() -> ForwardedReversePortUiData(lifetime)
      configuration.isExposedPort() -> ForwardedExposedPortUiData(lifetime)
      else -> ForwardedDirectPortUiData(lifetime)
    }
    val exposedUrl = (configuration as? PortConfiguration.UrlExposure)?.exposedUrl
    // A URL exposure shows its URL. Otherwise the counterpart port is shown, for example 8080
    // gives "8080", or an empty string when there is none.
    uiData.localPortValueProperty.set(exposedUrl ?: port.counterpartPortNumber?.toString() ?: "")
    uiData.forwardedPortProperty.set(port)
    uiData.nameProperty.set(port.presentation.name ?: "")
    uiData.descriptionProperty.set(port.presentation.description ?: "")
    uiData.remotePortValueProperty.set(port.targetPortNumber.toString())
    return uiData
  }
}
