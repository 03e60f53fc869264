package com.jetbrains.rdserver.coroutines

import com.jetbrains.rdserver.portForwarding.utils.LsofInfoUtil

// Looks up the ids of the processes that use the given port.
internal class PidsUsingPortLambda(
    private val port: Int
) : suspend () -> List<Int> {
    override suspend fun invoke(): List<Int> {
        return LsofInfoUtil.getPidsUsingPort(port)
    }
}
