// Stand-in for the IDE host's restarter: nothing restarts the host here, so the arguments for a restart are not kept.
package com.intellij.util

object Restarter {
  @JvmStatic
  fun setMainAppArgs(args: List<String>) {}
}
