/*
 * Invoking it suspends on nextTrueValue for the solution lifecycle's readyForExtsRegistration
 * property and returns that result, so callers resume only after it has been awaited.
 */
package com.jetbrains.rdserver.coroutines

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.threading.coroutines.nextTrueValue

import kotlinx.coroutines.CoroutineScope

internal class SolutionReadinessWaiter(private val solution: Solution) {
    internal suspend operator fun invoke(scope: CoroutineScope) = solution.solutionLifecycle.readyForExtsRegistration.nextTrueValue()
}
