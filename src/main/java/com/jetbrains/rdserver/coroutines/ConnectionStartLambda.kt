package com.jetbrains.rdserver.coroutines

import com.intellij.platform.split.connection.core.client.session.ConnectionStarter
import com.intellij.platform.split.connection.core.client.session.StartedConnection
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope

// Starts the connection within the given lifetime when run in a coroutine scope.
internal class ConnectionStartLambda(
    private val connection: ConnectionStarter,
    val lifetimeDefinition: LifetimeDefinition
) : suspend (CoroutineScope) -> StartedConnection {
    override suspend fun invoke(scope: CoroutineScope): StartedConnection {
        return connection.start(lifetimeDefinition)
    }
}
