/*
 * Checks the forwarder that serves SSH agent requests on a local Unix domain socket and answers
 * them through an agent connection to the client. Each test talks to the socket as an agent client
 * would: ask frames a message with a 4-byte big-endian length and reads one framed answer back.
 * The forwarder is started while the test instance is built, and stop ends it by terminating its
 * lifetime. The agent's calls answer only what a test installs on them.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.codeWithMe.model.sshAgentModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path

class SshAgentForwarderTest {
  private val lifetime = LifetimeDefinition()
  private val agent = SshAgentConnection()
  /**
   * The third argument is the requested key; with null the forwarder picks one, and connect uses
   * that key as the socket path.
   */
  private val forwarder = SshAgentForwarder(lifetime, agent, null).also { runBlocking { it.start() } }

  @AfterEach
  fun stop() {
    lifetime.terminate()
    // Waits for the forwarding thread to end before the next test starts.
    forwarder.waitFor(5000)
  }

  private fun connect(path: String = forwarder.ipcKey) = SocketChannel.open(UnixDomainSocketAddress.of(path))

  /** Sends one framed agent message and reads the framed answer. */
  private fun SocketChannel.ask(message: DataOutputStream.() -> Unit): DataInputStream {
    val bytes = ByteArrayOutputStream().also { DataOutputStream(it).message() }.toByteArray()
    DataOutputStream(Channels.newOutputStream(this)).run { writeInt(bytes.size); write(bytes); flush() }
    val input = DataInputStream(Channels.newInputStream(this))
    // Reads the 4-byte length first and then exactly that many bytes, so the returned stream holds
    // one answer and nothing of the next.
    return DataInputStream(input.readNBytes(input.readInt()).inputStream())
  }

  /**
   * A blob is a 4-byte length followed by that many bytes.
   */
  private fun DataInputStream.readBlob() = readNBytes(readInt())

  @Test
  fun `a guest that offers its agent has it forwarded at SSH_AUTH_SOCK, which lists the agent's identities until the session ends`() {
    val guest = RemoteAppSessionImpl(ClientId("guest"), ClientType.GUEST, Protocol("guest"))
    ClientSessionsManager.registerSession(guest)
    guest.preloadServices()
    agent.identitiesCall.set { _, _ -> RdTask.fromResult(listOf(byteArrayOf(1, 2) to "me@laptop".toByteArray())) }
    guest.protocol.sshAgentModel.agent.set(agent)
    // Setting the agent on the guest's model makes the session's SSH agent host open a forwarded
    // socket and publish its path.
    val sshAuthSock = guest.service<BackendSshAgentHost>().sshAuthSock!!
    val answer = connect(sshAuthSock).use { it.ask { writeByte(11) } }
    // Answer 12 lists one identity: a count of 1, then the key blob [1, 2] and the comment
    // "me@laptop", each as a blob.
    assertEquals(12, answer.readByte().toInt())
    assertEquals(1, answer.readInt())
    assertArrayEquals(byteArrayOf(1, 2), answer.readBlob())
    assertEquals("me@laptop", String(answer.readBlob()))
    Disposer.dispose(guest)
    // the forwarding thread ends and removes the socket (a closed socket may still take a connection until then)
    val end = System.nanoTime() + 10_000_000_000
    // Polls for up to 10 seconds (10_000_000_000 ns) until the socket file is gone.
    while (Files.exists(Path.of(sshAuthSock)) && System.nanoTime() < end) Thread.sleep(10)
    assertThrows<IOException> { connect(sshAuthSock) }
  }

  @Test
  fun `identities answer is empty when the client fails`() {
    // The client's call fails, yet the forwarder still answers instead of closing the connection.
    agent.identitiesCall.set { _, _ -> RdTask<List<Pair<ByteArray, ByteArray>>>().also { it.setException(IllegalStateException("agent gone")) } }
    val answer = connect().use { it.ask { writeByte(11) } }
    // The empty answer is the type byte 12 followed by a count of 0, written as four bytes.
    assertArrayEquals(byteArrayOf(12, 0, 0, 0, 0), answer.readAllBytes())
  }

  @Test
  fun `sign request is passed to the client and answered with its signature`() {
    var asked: SignRequestArg? = null
    agent.signCall.set { _, arg -> asked = arg; RdTask.fromResult(SuccessSignRequestResult(byteArrayOf(9, 8, 7))) }
    // Request 13 carries the key blob [1, 2], the data "abc" and flags 4, each blob with its
    // 4-byte length; all three must reach the client unchanged.
    val answer = connect().use { it.ask { writeByte(13); writeInt(2); write(byteArrayOf(1, 2)); writeInt(3); write("abc".toByteArray()); writeInt(4) } }
    assertEquals(14, answer.readByte().toInt())
    // Answer 14 carries the client's signature as a blob.
    assertArrayEquals(byteArrayOf(9, 8, 7), answer.readBlob())
    assertArrayEquals(byteArrayOf(1, 2), asked!!.publicKeyBlob)
    assertEquals("abc", String(asked!!.data))
    assertEquals(4u, asked!!.flags)
  }

  @Test
  fun `sign failure of the client answers failure`() {
    agent.signCall.set { _, _ -> RdTask.fromResult(FailureSignRequestResult()) }
    // write(1) and write(2) each write a single byte, so the key and the data are one-byte blobs
    // and the flags are 0.
    val answer = connect().use { it.ask { writeByte(13); writeInt(1); write(1); writeInt(1); write(2); writeInt(0) } }
    // A failed signature is answered by the single byte 5, with no payload after it.
    assertArrayEquals(byteArrayOf(5), answer.readAllBytes())
  }

  @Test
  fun `extension and unknown commands fail, a closed client leaves the forwarder accepting`() {
    // Both requests go over one connection, so a failure answer does not close it.
    connect().use { channel ->
      assertArrayEquals(byteArrayOf(5), channel.ask { writeByte(27); writeInt(5); write("query".toByteArray()) }.readAllBytes())
      assertArrayEquals(byteArrayOf(5), channel.ask { writeByte(99) }.readAllBytes())
    }
    // A new connection, opened after the first was closed, is still served.
    agent.identitiesCall.set { _, _ -> RdTask.fromResult(emptyList()) }
    assertArrayEquals(byteArrayOf(12, 0, 0, 0, 0), connect().use { it.ask { writeByte(11) } }.readAllBytes())
  }

  @Test
  fun `start runs once and close ends the forwarding while a client is connected`() {
    // A second start on a started forwarder throws.
    assertThrows<IllegalArgumentException> { runBlocking { forwarder.start() } }
    connect().use {
      // Closing while a client is still connected must still end the thread.
      forwarder.close()
      forwarder.waitFor(5000)
      assertFalse(forwarder.isAlive())
    }
    // The socket file is removed as the forwarding ends.
    assertFalse(Files.exists(Path.of(forwarder.ipcKey)))
  }

  @Test
  fun `start fails when the agent's socket cannot be opened`() {
    // The key lies under a directory that does not exist, so no socket can be opened there.
    val forwarder = SshAgentForwarder(lifetime, agent, "/no-such-dir/agent.sock")
    // The timeout turns a start that hangs into a failure instead of a stuck test.
    assertThrows<IOException> { runBlocking { withTimeout(10_000) { forwarder.start() } } }
  }

  @Test
  fun `a key is reused only when nothing stands under it`() {
    val free = forwarder.ipcKey + ".free"
    // A key with no file under it is kept as given.
    assertEquals(free, SshAgentForwarder(lifetime, agent, free).ipcKey)
    // The running forwarder's key is in use, so a new forwarder asked for that key takes another.
    assertNotEquals(forwarder.ipcKey, SshAgentForwarder(lifetime, agent, forwarder.ipcKey).ipcKey)
  }
}
