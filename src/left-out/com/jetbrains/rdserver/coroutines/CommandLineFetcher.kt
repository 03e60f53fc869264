/*
 * Each call returns the command line of the process at a fixed index in the current OS's process
 * info.
 */
package com.jetbrains.rdserver.coroutines

import com.jetbrains.rdserver.portForwarding.utils.ProcessInfoUtil

internal class CommandLineFetcher(private val processIndex: Int) {
    internal suspend operator fun invoke(): String {
        return ProcessInfoUtil.getForCurrentOs()[processIndex].commandLine
    }
}
