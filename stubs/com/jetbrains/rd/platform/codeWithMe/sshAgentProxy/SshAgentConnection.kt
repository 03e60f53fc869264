// Stand-in for the rd platform's connection to the client's SSH agent and the SSH agent protocol's
// message numbers. The client holds the keys and answers the calls (a test sets its answers); this
// side only asks.
package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy

import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.rd.framework.impl.RdCall
import kotlinx.coroutines.runBlocking

@Suppress("ClassName")
enum class SSH_AGENT_COMMAND(val value: Byte) {
  SSH_AGENT_FAILURE(5),
  SSH_AGENTC_REQUEST_IDENTITIES(11),
  SSH_AGENT_IDENTITIES_ANSWER(12),
  SSH_AGENTC_SIGN_REQUEST(13),
  SSH_AGENT_SIGN_RESPONSE(14),
  SSH_AGENTC_EXTENSION(27),
}

class SshAgentConnection {
  /** Answered by the client: the public key blobs and comments of its agent's identities. */
  val identitiesCall = RdCall<RequestIdentitiesArg, List<Pair<ByteArray, ByteArray>>>()

  /** Answered by the client: its agent's signature, or a failure. */
  val signCall = RdCall<SignRequestArg, SignRequestResult>()

  fun requestIdentities(arg: RequestIdentitiesArg): List<Pair<ByteArray, ByteArray>> = runBlocking { identitiesCall.startSuspending(arg) }

  fun sign(arg: SignRequestArg): SignRequestResult = runBlocking { signCall.startSuspending(arg) }
}
