package com.jetbrains.rdserver.coroutines

/**
 * Who is at the other end of a connection: the name shown to the host's user and the peer's id.
 */
class PeerInfo(private val name: String, private val id: String) {
    fun remoteName(): String = name

    fun remoteId(): String = id
}
