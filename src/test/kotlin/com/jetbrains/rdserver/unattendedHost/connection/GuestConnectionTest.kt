package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.ide.CommandLineProcessor
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.FilterRequest
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rdserver.core.protocolModel
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.EventQueue
import java.net.Socket
import java.net.URI
import java.nio.file.Path

class GuestConnectionTest {
  private val asked = mutableListOf<String>()
  private val link: URI

  init {
    // the host as a user starts it; the guest joins with the link that it prints
    runBlocking { CommandLineProcessor.processExternalCommandLine(listOf("remoteDevHost", "-p", "0", "-l", "127.0.0.1"), null) }
    link = URI(UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!)
  }

  @AfterEach
  fun tearDown() {
    UnattendedModeManagerImpl.getInstance().dispose()
    Messages.answer = { _, _, _ -> Messages.CANCEL }
    System.clearProperty("rdserver.guest.limit")
  }

  private fun hostAnswers(button: Int) {
    Messages.answer = { _, message, _ -> synchronized(asked) { asked += message }; button }
  }

  /** A guest's connection; its first line is the transport's handshake. */
  private fun connect(name: String, token: String = link.fragment.removePrefix("token=")) =
    Socket(link.host, link.port).also { it.getOutputStream().write("$token $name $name-id\n".toByteArray()) }

  private fun Socket.closedByHost(): Boolean {
    soTimeout = 10_000
    return getInputStream().read() == -1
  }

  private fun sessionsOf(name: String): List<ClientAppSession> =
    ClientSessionsManager.getAppSessions(ClientKind.GUEST).filter { it.clientId.value == "$name-id" }

  private fun awaitSessions(name: String, count: Int): List<ClientAppSession> {
    val end = System.nanoTime() + 10_000_000_000
    while (sessionsOf(name).size != count && System.nanoTime() < end) Thread.sleep(20)
    EventQueue.invokeAndWait {}  // a session starts in one task on the EDT
    return sessionsOf(name).also { assertEquals(count, it.size) }
  }

  @Test
  fun `a guest with the join token is let in, gets its sessions and their services, and leaves with its connection`(@TempDir dir: Path) {
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    hostAnswers(Messages.OK)
    val guest = connect("ann")
    val session = awaitSessions("ann", 1).single()
    assertEquals(ClientType.GUEST, session.type)
    assertEquals(listOf("ann asks to join."), asked)
    val projectSession = session.projectSessions.single()
    assertEquals(project, projectSession.project)

    // the console filter host bound itself as the session started: the guest's call is answered
    val model = projectSession.protocolModel.filterProviderModel
    val answer = runBlocking { model.applyFilter.startSuspending(FilterRequest("a warn b", FilterKind.Console)) }
    assertEquals(listOf(2), answer.map { it.start })

    guest.close()
    awaitSessions("ann", 0)
    assertEquals(emptyList<Any>(), ClientSessionsManager.getProjectSessions(project, ClientKind.ALL))
    ProjectManager.getInstance().closeAndDispose(project)
  }

  @Test
  fun `a wrong token is closed without asking the host's user`() {
    hostAnswers(Messages.OK)
    connect("bob", token = "wrong").use { assertTrue(it.closedByHost()) }
    assertEquals(emptyList<String>(), asked)
    assertEquals(emptyList<Any>(), sessionsOf("bob"))
  }

  @Test
  fun `the limit counts the sessions let in, refused guests are closed, and the host ending its listening ends every session`() {
    System.setProperty("rdserver.guest.limit", "2")
    hostAnswers(Messages.OK)
    val first = connect("ann")
    awaitSessions("ann", 1)
    hostAnswers(Messages.CANCEL)
    connect("ann").use { assertTrue(it.closedByHost()) }
    hostAnswers(Messages.OK)
    val second = connect("ann")
    awaitSessions("ann", 2)
    connect("cid").use { assertTrue(it.closedByHost()) }
    assertEquals(3, asked.size)

    first.close()
    awaitSessions("ann", 1)
    val third = connect("cid")
    awaitSessions("cid", 1)

    UnattendedModeManagerImpl.getInstance().dispose()
    awaitSessions("ann", 0)
    awaitSessions("cid", 0)
    assertTrue(second.closedByHost() && third.closedByHost())
  }
}
