/*
 * Holds a port forwarder and one socket address; invoking it suspends while the forwarder forwards
 * that address.
 */
package com.jetbrains.rdserver.coroutines

import java.net.InetSocketAddress

import kotlinx.coroutines.CoroutineScope

internal class ForwardingStarter(
    private val portForwarder: PortForwarder,
    private val address: InetSocketAddress
) {
    internal suspend operator fun invoke(scope: CoroutineScope) {
        portForwarder.forward(address)
    }
}
