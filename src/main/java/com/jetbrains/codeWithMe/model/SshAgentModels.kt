package com.jetbrains.codeWithMe.model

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
