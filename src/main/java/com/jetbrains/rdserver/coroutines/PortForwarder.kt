package com.jetbrains.rdserver.coroutines

import java.net.InetSocketAddress

/** Opens [forward]'s address and forwards the connections that come in there, until it is cancelled. */
internal fun interface PortForwarder {
  suspend fun forward(address: InetSocketAddress)
}
