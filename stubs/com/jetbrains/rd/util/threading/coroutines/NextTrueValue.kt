// Stand-in for the rd framework's coroutine helpers on reactive sources.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.CompletableDeferred

/** Suspends until the source holds or fires `true`. */
suspend fun ISource<Boolean>.nextTrueValue(): Boolean {
  val result = CompletableDeferred<Boolean>()
  val lifetime = LifetimeDefinition()
  try {
    advise(lifetime) { if (it) result.complete(true) }
    return result.await()
  }
  finally {
    lifetime.terminate()
  }
}
