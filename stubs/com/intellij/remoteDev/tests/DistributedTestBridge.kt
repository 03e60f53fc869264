// Stand-in for the IDE host's distributed test bridge: the host's test framework calls each
// registered bridge (plugin.xml extension) to sync the protocol events with the clients.
package com.intellij.remoteDev.tests

import com.intellij.openapi.extensions.ExtensionPointName

interface DistributedTestBridge {
  suspend fun syncProtocolEvents()

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<DistributedTestBridge> = ExtensionPointName.create("com.intellij.distributedTestBridge")
  }
}
