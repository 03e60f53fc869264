package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import java.net.Socket

/** The port forwarding part of the protocol: the host asks the client to confirm forwarding one of its ports (a reversed port). */
class PortForwardingModel {
  val askReverseForwardingConfirmation = RdCall<Int, Boolean>()

  /** The host asks the client for a tunnel to one of its ports: the client's end, connected there (the stand-in protocol carries it in this process). */
  val openTunnel = RdCall<Int, Socket>()
}

val IProtocol.portForwardingModel: PortForwardingModel
  get() = getOrCreateExtension(PortForwardingModel::class) { PortForwardingModel() }
