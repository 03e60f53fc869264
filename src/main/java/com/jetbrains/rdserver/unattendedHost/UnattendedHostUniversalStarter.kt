/*
 * Wraps another application starter. It runs unattended-host setup, drops the first argument and
 * strips remote-dev arguments, then hands the rest to a starter chosen by the first remaining
 * argument, falling back to the IDE starter. premain, start and external command-line handling all
 * clean the arguments the same way before delegating.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.ide.findStarter
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.DefaultPorts
import com.jetbrains.rdserver.ports.PortNumber
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
    open val defaultPort: PortNumber = DefaultPorts.UNATTENDED_HOST

    override val isHeadless: Boolean = false

    /**
     * The first argument, this starter's own command, is dropped before stripping, so [cmd, foo,
     * a] becomes the stripped form of [foo, a].
     */
    private fun getCleanedArguments(args: List<String>): List<String> =
        UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()

    /**
     * The first cleaned argument names the delegate; an empty list or a name with no registered
     * starter falls back to IdeStarter.
     */
    private fun getDelegateStarter(args: List<String>): ApplicationStarter =
        args.getOrNull(0)?.let { findStarter(it) } ?: IdeStarter()

    override fun premain(args: List<String>) {
        UnattendedStarterUtil.premain()
        val cleaned = getCleanedArguments(args)
        val delegate = getDelegateStarter(cleaned)
        @Suppress("DEPRECATION")
        delegate.premain(cleaned)
    }

    open suspend fun beforeDelegatingInStart(args: List<String>) {
    }

    override suspend fun start(args: List<String>) {
        // Setup gets the arguments after the first one but before remote-dev stripping, so it
        // still sees those arguments.
        UnattendedStarterUtil.start(defaultPort, args.drop(1))
        val cleanedArgs = getCleanedArguments(args)
        beforeDelegatingInStart(cleanedArgs)
        val delegate = getDelegateStarter(cleanedArgs)
        // Modern starters run in the current coroutine context; others run through main in a
        // context chosen from requiredModality.
        if (delegate is ModernApplicationStarter) {
            delegate.start(cleanedArgs)
        } else {
            // 2: EDT with any modality, 3: not on EDT, otherwise plain EDT
            val context = when (delegate.requiredModality) {
                2 -> Dispatchers.EDT + ModalityState.any().asContextElement()
                3 -> EmptyCoroutineContext
                else -> Dispatchers.EDT
            }
            withContext(context) {
                delegate.main(cleanedArgs)
            }
        }
    }

    override fun canProcessExternalCommandLine(): Boolean = true

    override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
        val cleaned = getCleanedArguments(args)
        val result = CommandLineProcessor.processExternalCommandLine(cleaned, currentDirectory)
        // Suspends until the processor's future completes, then returns its result.
        return result.future.await()
    }
}
