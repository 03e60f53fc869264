package com.jetbrains.rdserver.portForwarding.internal.configuration

/** The port number asked for on the other side of a per-client forwarding. */
data class TcpForwardingAttributes(val preferredPortNumber: Int)
