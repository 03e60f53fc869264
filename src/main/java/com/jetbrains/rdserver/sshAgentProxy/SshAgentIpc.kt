package com.jetbrains.rdserver.sshAgentProxy

import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

/** The local endpoint that ssh clients use as their agent; [key] names it (a socket path, a pipe name). */
interface SshAgentIpc {
  val key: String
  val isOpen: Boolean

  /** Who is on the other end of the connection accepted last, when the endpoint tells. */
  val requesterProcessInfo: String?

  fun open()

  /** Waits for the next ssh client. */
  fun accept(): Streams

  fun close()

  /** Removes what [open] left behind. */
  fun cleanup()

  /** One ssh client's connection; closing it ends the connection. */
  class Streams(val inputStream: InputStream, val outputStream: OutputStream, connection: Closeable) : Closeable by connection
}

interface SshAgentIpcFactory {
  fun generateKey(): String
  fun exists(key: String): Boolean
  fun create(key: String): SshAgentIpc
}
