// Stand-in for the IDE host's command-line processing: finds app starters by command id in
// plugin.xml and hands a command line to the starter it names.
package com.intellij.ide

import com.intellij.ide.plugins.PluginXml
import com.intellij.openapi.application.ApplicationStarter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class CliResult(val exitCode: Int, val message: String?) {
  override fun toString(): String = "$exitCode: $message"

  companion object {
    @JvmField
    val OK = CliResult(0, null)
  }
}

/** The starter registered under [command], created anew, or null. */
fun findStarter(command: String): ApplicationStarter? =
  PluginXml.elements("com.intellij.appStarter").firstOrNull { it.getAttribute("id") == command }?.let {
    PluginXml.loadClass(it.getAttribute("implementation")).getDeclaredConstructor().newInstance() as ApplicationStarter
  }

/** The command id under which [starter]'s class is registered. */
fun getCommandNameFromExtension(starter: ApplicationStarter): String? =
  PluginXml.elements("com.intellij.appStarter").firstOrNull { it.getAttribute("implementation") == starter.javaClass.name }?.getAttribute("id")

class CommandLineProcessorResult(val future: Deferred<CliResult>)

object CommandLineProcessor {
  /** Hands [args] to the starter named by their first element, when it processes external command lines. */
  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val starter = args.firstOrNull()?.let { findStarter(it) }
    val result = if (starter != null && starter.canProcessExternalCommandLine()) starter.processExternalCommandLine(args, currentDirectory)
                 else CliResult(1, "Unknown command: ${args.firstOrNull()}")
    return CommandLineProcessorResult(CompletableDeferred(result))
  }
}

interface AppLifecycleListener {
  fun appFrameCreated(commandLineArgs: List<String>) {}
}
