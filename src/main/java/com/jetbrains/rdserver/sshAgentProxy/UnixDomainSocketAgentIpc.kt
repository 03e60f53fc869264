/*
 * Serves an SSH agent endpoint on a Unix domain socket whose file path is the key. An endpoint
 * must be opened before it accepts. Close may come from another thread and shares the object's
 * lock with accept, so a connection accepted meanwhile is closed as well.
 */
package com.jetbrains.rdserver.sshAgentProxy

import jdk.net.ExtendedSocketOptions
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import kotlin.random.Random

/** Agent sockets are Unix domain sockets in the temporary folder, the key being the socket's path. */
internal class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  /**
   * The process id and a random number keep names apart: pid 4242 and 17 give
   * ssh-agent-4242-17.sock in the temporary folder.
   */
  override fun generateKey(): String =
    Path.of(System.getProperty("java.io.tmpdir"), "ssh-agent-${ProcessHandle.current().pid()}-${Random.nextInt(Int.MAX_VALUE)}.sock").toString()

  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)
}

internal class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
  private val path = Path.of(key)

  @Volatile
  private var server: ServerSocketChannel? = null

  @Volatile
  private var connection: SocketChannel? = null

  @Volatile
  override var requesterProcessInfo: String? = null
    private set

  override val isOpen: Boolean get() = server?.isOpen == true

  override fun open() {
    server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(path))
  }

  override fun accept(): SshAgentIpc.Streams {
    // Before open, server is still null and this throws; otherwise it blocks until a client
    // connects or the server is closed.
    val channel = server!!.accept()
    synchronized(this) {
      // a close that came while accepting ends this connection too
      if (!isOpen) channel.close()
      connection = channel
    }
    // The peer's user name comes from the socket's credentials; it stays null wherever reading
    // them fails.
    requesterProcessInfo = runCatching { channel.getOption(ExtendedSocketOptions.SO_PEERCRED).user.name }.getOrNull()
    return SshAgentIpc.Streams(Channels.newInputStream(channel), Channels.newOutputStream(channel), channel)
  }

  @Synchronized
  override fun close() {
    server?.close()
    connection?.close()
  }

  override fun cleanup() {
    Files.deleteIfExists(path)
  }
}
