/*
 * Checks how a wire session decides a peer's connection. A guest is admitted by the host user's
 * answer to a dialog, and a limit set through a system property caps how many guests hold a place.
 * Messages.answer stands in for the dialog: the tests set it before joining, and tearDown resets
 * it to CANCEL. Each created session is kept in sessions so that tearDown can close it.
 * invokeAndWait with an empty block waits until the events that earlier steps queued on the EDT
 * have run.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.components.service
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.C.E
import com.intellij.platform.split.connection.C.N
import com.intellij.platform.split.connection.C.U
import com.jetbrains.rdserver.coroutines.ConfirmationService
import com.jetbrains.rdserver.coroutines.PeerInfo
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.EventQueue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class WireSessionTest {
  private val sessions = ArrayList<WireSession>()

  private fun session(name: String, guest: Boolean = true) =
    WireSession(service<ConfirmationService>(), PeerInfo(name, "$name-id"), guest).also { sessions.add(it) }

  /**
   * Unless told otherwise, the wire is confirmed before it is used.
   */
  private fun wire(confirmed: Boolean = true) = U("wire").also { if (confirmed) it.confirm(true) }

  private fun WireSession.join(wire: U = wire()) = connect(wire, peerInfo)

  /**
   * A bounded wait, so a connection that never gets an answer fails the test after 10 seconds
   * instead of hanging it.
   */
  private fun CompletableFuture<E>.result() = get(10, TimeUnit.SECONDS)

  private fun hostAnswers(button: Int) {
    Messages.answer = { _, _, _ -> button }
  }

  @AfterEach
  fun tearDown() {
    sessions.forEach { it.close() }
    EventQueue.invokeAndWait {}
    Messages.answer = { _, _, _ -> Messages.CANCEL }
    System.clearProperty("rdserver.guest.limit")
  }

  @Test
  fun `the host user's answer decides a guest's connection`() {
    hostAnswers(Messages.OK)
    assertEquals(E.ACCEPTED, session("ann").join().result())
    // Button 1 is neither OK nor CANCEL, and the guest is answered PASSWORD_REQUIRED.
    hostAnswers(1)
    assertEquals(E.PASSWORD_REQUIRED, session("bob").join().result())
    hostAnswers(Messages.CANCEL)
    assertEquals(E.USER_DECLINED, session("cid").join().result())
    // The host's last answer is still CANCEL, yet a non-guest session is accepted.
    assertEquals(E.ACCEPTED, session("owner", guest = false).join().result())
  }

  @Test
  fun `the first confirmed wire is used and the others are declined`() {
    hostAnswers(Messages.OK)
    val guest = session("ann")
    val unconfirmed = guest.join(wire(confirmed = false))
    val confirmed = guest.join()
    assertEquals(E.ACCEPTED, confirmed.result())
    // The unconfirmed wire, joined first, is declined once the confirmed one is accepted.
    assertEquals(E.DECLINED, unconfirmed.result())

    val start = System.nanoTime()
    assertEquals(E.ACCEPTED, session("bob").join(wire(confirmed = false)).result())
    // With only an unconfirmed wire the guest is still accepted, but not before 1900 ms have
    // passed.
    assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(1900))
  }

  @Test
  fun `a closed session or wire frees the guest's place`() {
    System.setProperty("rdserver.guest.limit", "1")
    hostAnswers(Messages.OK)
    val first = session("ann")
    assertEquals(E.ACCEPTED, first.join().result())
    assertEquals(E.GUEST_LIMIT_REACHED, session("bob").join().result())
    first.close()
    // Waits for the EDT so that the freed place is counted before the next guest joins.
    EventQueue.invokeAndWait {}

    val wire = wire()
    assertEquals(E.ACCEPTED, session("cid").join(wire).result())
    // After this assignment the guest still holds its place, as dan's refusal shows; only closing
    // the wire below frees it.
    wire.F()!!.value = N.z
    EventQueue.invokeAndWait {}
    assertEquals(E.GUEST_LIMIT_REACHED, session("dan").join().result())
    wire.close()
    EventQueue.invokeAndWait {}
    assertEquals(E.ACCEPTED, session("eve").join().result())
  }
}
