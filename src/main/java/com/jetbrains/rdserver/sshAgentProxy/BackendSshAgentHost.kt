package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.codeWithMe.model.sshAgentModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.runBlocking

/** Forwards the SSH agent that a remote client offers to the host's processes, while the client's session lasts. */
class BackendSshAgentHost(session: ClientAppSession) : LifetimedService() {
  /** The forwarded agent's socket, which the host's processes read as SSH_AUTH_SOCK; null while the client offers no agent. */
  @Volatile
  var sshAuthSock: String? = null
    private set

  init {
    var offer: LifetimeDefinition? = null
    session.protocol.sshAgentModel.agent.advise(serviceLifetime) { agent ->
      offer?.terminate()
      val previous = sshAuthSock
      sshAuthSock = null
      if (agent != null) {
        val forwarder = SshAgentForwarder(serviceLifetime.createNested().also { offer = it }, agent, previous)
        runBlocking { forwarder.start() }
        sshAuthSock = forwarder.ipcKey
      }
    }
  }
}
