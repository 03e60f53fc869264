package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.currentSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class PortForwardingTabStateTest {
  @Test
  fun `the tab keeps one list per kind and all of them in order`() {
    val state = PortForwardingTabState()
    val direct = ForwardedDirectPortUiData(Lifetime.Eternal)
    val reverse = ForwardedReversePortUiData(Lifetime.Eternal)
    val exposed = ForwardedExposedPortUiData(Lifetime.Eternal)
    state.addForwardedPorts(listOf(exposed, direct, reverse))
    assertEquals(listOf(reverse, direct, exposed), state.allForwardedPorts)
    assertEquals(listOf(direct), state.directForwardPorts)
    assertEquals(direct, state.removeForwardedPortAt(1))
    assertNull(state.removeForwardedPortAt(2))
    state.removeForwardedPort(reverse)
    assertEquals(listOf(exposed), state.allForwardedPorts)
    assertEquals(listOf(exposed), state.exposedPorts)
  }

  @Test
  fun `the updater keeps the rows of the user's ports up to date`() = runBlocking(Dispatchers.EDT) {
    val manager = service<PortForwardingManager>()
    suspend fun forward(port: Int, configuration: PortConfiguration, name: String) =
      (manager.tryCreatePort(port, configuration, PortPresentation(name)) as PortForwardingResult.Success).port
    val user = forward(8500, PortConfiguration.GlobalTcpForwarding(), "app")
    val ide = forward(8501, PortConfiguration.GlobalTcpForwarding(PortType.SYSTEM), "ide")
    val exposed = forward(8500, PortConfiguration.UrlExposure("https://a.test"), "site")
    val state = PortForwardingTabState()
    val updater = PortForwardingTabStateUpdater(Lifetime.Eternal, state)
    val session = ApplicationManager.getApplication().currentSession
    try {
      listOf(exposed, user, ide, user).forEach { updater.portAdded(session, it) }
      assertEquals(listOf("app", "site"), state.allForwardedPorts.map { it.name })
      val row = state.directForwardPorts.single()
      assertEquals("8500", row.remotePortValueProperty.value)

      updater.stateChanged(session, user, ServerSocketPortState.LISTENING)
      updater.tooltipChanged(session, user, null, "tip")
      assertEquals(ServerSocketPortState.LISTENING, row.statusProperty.state.value)
      assertEquals("tip", row.tooltipProperty.value)
      updater.becameReadOnly(session, user, "in use")
      assertTrue(row.isReadOnlyProperty.value)
      assertEquals("in use", row.tooltipProperty.value)
      updater.exposedUrlChanged(session, exposed, "https://b.test")
      assertEquals("https://b.test", state.exposedPorts.single().localPortValueProperty.value)

      updater.portRemoved(session, ide)
      updater.portRemoved(session, user)
      assertEquals(listOf(exposed), state.allForwardedPorts.map { it.forwardedPortProperty.value })
      state.isSaving = true
      updater.portAdded(session, user)
      assertEquals(1, state.allForwardedPorts.size)
    }
    finally {
      listOf(user, ide, exposed).forEach { manager.removePort(it) }
    }
  }
}
