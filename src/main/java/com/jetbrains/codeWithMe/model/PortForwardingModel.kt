package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

/** The port forwarding part of the protocol: the host asks the client to confirm forwarding one of its ports (a reversed port). */
class PortForwardingModel {
  val askReverseForwardingConfirmation = RdCall<Int, Boolean>()
}

val IProtocol.portForwardingModel: PortForwardingModel
  get() = getOrCreateExtension(PortForwardingModel::class) { PortForwardingModel() }
