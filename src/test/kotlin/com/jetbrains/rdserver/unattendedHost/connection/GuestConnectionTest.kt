/*
 * Drives the remote-development host end to end over real loopback sockets. Each test instance
 * starts the host through its command line and reads back the join link it prints. Clients are raw
 * connections whose first line is the handshake. The host's yes/no dialog is replaced through
 * Messages.answer, which also records every question in asked, so tests can tell who was asked and
 * in what order. tearDown disposes the manager, resets the answer to CANCEL and drops the guest
 * limit, so the next test starts from a host with no clients and no limit.
 */
package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.ide.CommandLineProcessor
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
import java.net.Socket
import java.net.URI
import java.nio.file.Path

class GuestConnectionTest {
  /**
   * Questions shown to the host's user, in order. The answer lambda appends to it under the list's
   * own lock, since the host may call that lambda off the test thread.
   */
  private val asked = mutableListOf<String>()
  private val link: URI

  init {
    // the host as a user starts it; the guest joins with the link that it prints
    runBlocking { CommandLineProcessor.processExternalCommandLine(listOf("remoteDevHost", "-p", "0", "-l", "127.0.0.1"), null) }
    // The link is read back from the manager because it carries the host, the port and, in its
    // fragment, the join token that connectClient sends.
    link = URI(UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!)
    // Without this wait, a session left over from the previous test could satisfy or break this
    // test's session counts.
    awaitNoClients()
  }

  @AfterEach
  fun tearDown() {
    // Disposing ends listening and every session, as the limit test checks. The CANCEL default
    // makes a test that never calls hostAnswers refuse guests rather than admit them.
    UnattendedModeManagerImpl.getInstance().dispose()
    Messages.answer = { _, _, _ -> Messages.CANCEL }
    System.clearProperty("rdserver.guest.limit")
  }

  private fun hostAnswers(button: Int) {
    Messages.answer = { _, message, _ -> synchronized(asked) { asked += message }; button }
  }

  /**
   * True only when the host closes the connection, because read returns -1 at end of stream. If
   * the host sends a byte, the result is false. If nothing arrives within ten seconds, read throws
   * SocketTimeoutException and the test fails.
   */
  private fun Socket.closedByHost(): Boolean {
    soTimeout = 10_000
    return getInputStream().read() == -1
  }

  @Test
  fun `the first client is the controller, let in without asking, until it leaves`() {
    // CANCEL would refuse anyone who is asked, so the owner getting in shows that the first client
    // is never asked.
    hostAnswers(Messages.CANCEL)
    val owner = connectClient(link, "own")
    assertEquals(ClientType.CONTROLLER, awaitSessions("own", 1).single().type)
    connectClient(link, "ann").use { assertTrue(it.closedByHost()) }
    assertEquals(listOf("ann asks to join."), asked)
    // Once the controller leaves, the next client takes its role in spite of the CANCEL answer.
    owner.close()
    awaitSessions("own", 0)
    connectClient(link, "bob")
    assertEquals(ClientType.CONTROLLER, awaitSessions("bob", 1).single().type)
  }

  @Test
  fun `a guest with the join token is let in, gets its sessions and their services, and leaves with its connection`(@TempDir dir: Path) {
    // The project is opened before the guest joins, so the guest's session gets a project session
    // in it.
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    // Client admits the owner and then restores CANCEL, which is why hostAnswers(OK) follows it.
    val owner = Client(link, "own")
    hostAnswers(Messages.OK)
    val guest = connectClient(link, "ann")
    val session = awaitSessions("ann", 1).single()
    assertEquals(ClientType.GUEST, session.type)
    val projectSession = session.projectSessions.single()
    assertEquals(project, projectSession.project)

    // the console filter host bound itself as the session started: the guest's call is answered
    val model = projectSession.protocolModel.filterProviderModel
    val answer = runBlocking { model.applyFilter.startSuspending(FilterRequest("a warn b", FilterKind.Console)) }
    // In "a warn b" the match begins at index 2, right after "a ".
    assertEquals(listOf(2), answer.map { it.start })

    guest.close()
    awaitSessions("ann", 0)
    // After the guest's socket closes, only the owner's session remains in the project.
    assertEquals(listOf(owner.session), ClientSessionsManager.getProjectSessions(project, ClientKind.ALL).map { it.appSession })
    ProjectManager.getInstance().closeAndDispose(project)
  }

  @Test
  fun `a wrong token is closed without asking the host's user`() {
    hostAnswers(Messages.OK)
    // The answer is OK and no controller is connected, yet a wrong token is closed before any
    // question is asked.
    connectClient(link, "bob", token = "wrong").use { assertTrue(it.closedByHost()) }
    assertEquals(emptyList<String>(), asked)
    assertEquals(emptyList<Any>(), sessionsOf("bob"))
  }

  @Test
  fun `the limit counts the guest sessions let in, refused guests are closed, and the host ending its listening ends every session`() {
    // The limit counts guests only: with the owner connected, two guests still fit.
    System.setProperty("rdserver.guest.limit", "2")
    val owner = Client(link, "own")
    hostAnswers(Messages.OK)
    val first = connectClient(link, "ann")
    awaitSessions("ann", 1)
    hostAnswers(Messages.CANCEL)
    connectClient(link, "ann").use { assertTrue(it.closedByHost()) }
    hostAnswers(Messages.OK)
    val second = connectClient(link, "ann")
    awaitSessions("ann", 2)
    // With two guests in, cid is closed without a question. asked then holds ann three times
    // (admitted, refused, admitted), which gives the 3 below.
    connectClient(link, "cid").use { assertTrue(it.closedByHost()) }
    assertEquals(3, asked.size)

    first.close()
    awaitSessions("ann", 1)
    // When first leaves, its place is freed, so cid is asked and admitted under the OK that is
    // still set.
    val third = connectClient(link, "cid")
    awaitSessions("cid", 1)

    UnattendedModeManagerImpl.getInstance().dispose()
    awaitSessions("ann", 0)
    awaitSessions("cid", 0)
    // Disposing the manager closes all three sockets, the controller's included.
    assertTrue(owner.socket.closedByHost() && second.closedByHost() && third.closedByHost())
  }

  @Test
  fun `guests gone before the host's user answers hold no place`() {
    // With a limit of 1, one place kept by any of the ten would shut bob out.
    System.setProperty("rdserver.guest.limit", "1")
    val owner = Client(link, "own")
    hostAnswers(Messages.OK)
    // each closes right after its handshake: its connection ends before the answer, often before its WireSession is made
    repeat(10) { connectClient(link, "ann").apply { shutdownOutput() }.closedByHost(); Thread.sleep(50) }
    // bob getting in shows that none of the ten kept the only place.
    connectClient(link, "bob")
    awaitSessions("bob", 1)
    assertEquals(emptyList<Any>(), sessionsOf("ann"))
    owner.close()
  }

  @Test
  fun `a guest that leaves while the host's user answers it holds no place after the answer`() {
    System.setProperty("rdserver.guest.limit", "2")
    // liv takes one of the two guest places, which leaves a single place for lea or ken.
    val clients = listOf(Client(link, "own"), Client(link, "liv"))
    // lateinit is needed because the answer lambda refers to both sockets before they are
    // assigned.
    lateinit var ken: Socket
    lateinit var lea: Socket
    Messages.answer = { _, message, _ ->
      synchronized(asked) { asked += message }
      if (message.startsWith("lea")) {
        // while lea's dialog is open, ken joins, then lea leaves
        ken = connectClient(link, "ken")
        // The sleeps give ken's handshake, and then lea's close, time to reach the host before OK
        // is returned for lea.
        Thread.sleep(300)
        lea.close()
        Thread.sleep(300)
      }
      Messages.OK
    }
    lea = connectClient(link, "lea")
    // ken's admission shows that the OK given after lea left did not take the last place.
    awaitSessions("ken", 1)
    assertEquals(listOf("lea asks to join.", "ken asks to join."), asked)
    (clients + ken).forEach { it.close() }
  }
}
