// Stand-in for the rd platform's state of the server socket that listens for a forwarded port.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

enum class ServerSocketPortState { LISTENING, FAILED, CLOSED }
