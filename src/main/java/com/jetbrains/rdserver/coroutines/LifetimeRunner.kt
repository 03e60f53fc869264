/*
 * Pairs a connection with one lifetime definition; invoking it passes that lifetime to the
 * connection's F call and returns whatever F returns.
 */
package com.jetbrains.rdserver.coroutines

import com.intellij.platform.split.connection.C.C.S.G
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

import kotlinx.coroutines.CoroutineScope

internal class LifetimeRunner(
    private val connection: G,
    private val lifetimeDefinition: LifetimeDefinition
) {
    internal suspend operator fun invoke(scope: CoroutineScope) = connection.F(lifetimeDefinition)
}
