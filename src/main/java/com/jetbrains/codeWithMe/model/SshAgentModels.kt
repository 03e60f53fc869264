package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.reactive.Property

/** The SSH agent part of the protocol: the client offers its agent by setting [agent]. */
class SshAgentModel {
  val agent = Property<SshAgentConnection?>(null)
}

val IProtocol.sshAgentModel: SshAgentModel
  get() = getOrCreateExtension(SshAgentModel::class) { SshAgentModel() }

/** Asks the client's SSH agent for its identities on behalf of the process described by [requesterProcessInfo]. */
class RequestIdentitiesArg(val requesterProcessInfo: String?)

/** Asks the client's SSH agent to sign [data] with the key of [publicKeyBlob]. */
class SignRequestArg(
  val publicKeyBlob: ByteArray,
  val data: ByteArray,
  val flags: UInt,
  val requesterProcessInfo: String?,
  val details: String?,
)

sealed class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()
