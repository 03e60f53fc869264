// Stand-in for the split-connection library's client-session starter and its started connection.
package com.intellij.platform.split.connection.core.client.session

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Starts a connection that lives as long as the given lifetime. */
interface ConnectionStarter {
  suspend fun start(lifetime: LifetimeDefinition): StartedConnection
}

interface StartedConnection
