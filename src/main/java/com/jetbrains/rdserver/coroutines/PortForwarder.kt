package com.jetbrains.rdserver.coroutines

import java.net.InetSocketAddress

/** Forwards the connections of a port to [forward]'s address. */
internal fun interface PortForwarder {
  suspend fun forward(address: InetSocketAddress)
}
