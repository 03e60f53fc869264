// Stand-in for the IDE host's restarter: keeps the arguments a restart would start the host with.
package com.intellij.util

object Restarter {
  @Volatile
  private var restartArgs: List<String> = emptyList()

  val mainAppArgs: List<String> get() = restartArgs

  @JvmStatic
  fun setMainAppArgs(args: List<String>) {
    restartArgs = args
  }
}
