// Stand-in for the split-connection library's (obfuscated) connection opener, and for the rd transport's handshake over a socket.
package com.intellij.platform.split.connection.C.C.S

import com.intellij.platform.split.connection.C.U
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.Socket
import kotlin.concurrent.thread

/** Opens a wire that lives as long as the given lifetime. */
interface G {
  suspend fun F(lifetime: LifetimeDefinition): U
}

/**
 * A guest's socket. The handshake is one line, "<join token> <name> <id>": a wrong token closes the socket. The wire ends
 * when the guest closes the socket (the lifetime is then terminated) or when the lifetime ends (the socket is then closed).
 */
class SocketConnection(private val socket: Socket, private val joinToken: String) : G {
  override suspend fun F(lifetime: LifetimeDefinition): U = withContext(Dispatchers.IO) {
    lifetime.onTermination { socket.close() }
    val input = socket.getInputStream().bufferedReader()
    val words = input.readLine()?.split(' ').orEmpty()
    if (words.size != 3 || words[0] != joinToken) {
      lifetime.terminate()
      throw IOException("The guest gave no valid join token")
    }
    U(words[1], words[2]).also { wire ->
      wire.confirm(true)
      thread(isDaemon = true, name = "Wire of ${words[1]}") {
        runCatching { while (input.read() != -1) continue }
        wire.close()
        lifetime.terminate()
      }
    }
  }
}
