// Stand-in for the IDE host's bridges from disposables to rd lifetimes and from lifetimes to coroutines.
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A lifetime that ends when this disposable is disposed. */
fun Disposable.getLifetime(): Lifetime = LifetimeDefinition().also { definition ->
  if (Disposer.isDisposed(this)) definition.terminate() else Disposer.register(this) { definition.terminate() }
}

/** Runs [action] in a coroutine on the EDT that is cancelled when this lifetime ends. */
fun Lifetime.launchOnUi(action: suspend CoroutineScope.() -> Unit): Job =
  CoroutineScope(Dispatchers.EDT).launch(block = action).also { job -> onTermination { job.cancel() } }
