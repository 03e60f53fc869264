// Stand-in for the IDE host's application starters: the command-line entry points that plugin.xml
// registers as <appStarter id="command" implementation="..."/>.
package com.intellij.openapi.application

import com.intellij.ide.CliResult

interface ApplicationStarter {
  val isHeadless: Boolean get() = true

  /** Where main runs: 2 on the EDT with any modality, 3 off the EDT, otherwise on the EDT. */
  val requiredModality: Int get() = 1

  fun premain(args: List<String>) {}

  fun main(args: List<String>) {}

  fun canProcessExternalCommandLine(): Boolean = false

  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    throw UnsupportedOperationException("Class ${javaClass.name} must implement processExternalCommandLine")
}

abstract class ModernApplicationStarter : ApplicationStarter {
  final override val requiredModality: Int get() = 3

  final override fun main(args: List<String>) = throw UnsupportedOperationException("Use start(args)")

  abstract suspend fun start(args: List<String>)
}
