// Stand-in for the IDE host's launcher: runs the app starter that plugin.xml registers under the
// command id given as the first argument, the way the host runs a starter.
@file:JvmName("Main")
package com.intellij.idea

import com.intellij.ide.findStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.system.exitProcess

fun main(args: Array<String>) {
  val command = args.firstOrNull()
  val starter = command?.let { findStarter(it) }
  if (starter == null) {
    System.err.println("Usage: <command id registered in plugin.xml> [arguments]; unknown command: $command")
    exitProcess(1)
  }
  val arguments = args.toList()
  starter.premain(arguments)
  runBlocking {
    if (starter is ModernApplicationStarter) {
      starter.start(arguments)
    }
    else {
      val context = when (starter.requiredModality) {
        2 -> Dispatchers.EDT + ModalityState.any().asContextElement()
        3 -> EmptyCoroutineContext
        else -> Dispatchers.EDT
      }
      withContext(context) { starter.main(arguments) }
    }
  }
}
