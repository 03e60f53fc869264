// Plain stand-in: Windows ssh clients reach their agent through a named pipe, which Java cannot serve.
package com.jetbrains.rdserver.sshAgentProxy

internal class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun generateKey(): String = unsupported()
  override fun exists(key: String): Boolean = unsupported()
  override fun create(key: String): SshAgentIpc = unsupported()

  private fun unsupported(): Nothing = throw UnsupportedOperationException("Named pipe agent endpoints are not available")
}
