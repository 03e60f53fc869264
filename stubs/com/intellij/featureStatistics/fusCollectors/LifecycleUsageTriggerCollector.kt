// Stand-in for the IDE host's usage statistics: nothing is collected.
package com.intellij.featureStatistics.fusCollectors

object LifecycleUsageTriggerCollector {
  fun onIdeStart() {}
}
