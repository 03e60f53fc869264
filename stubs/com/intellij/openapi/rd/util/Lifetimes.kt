// Stand-in for the IDE host's bridge from disposables to rd lifetimes.
package com.intellij.openapi.rd.util

import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A lifetime that ends when this disposable is disposed. */
fun Disposable.getLifetime(): Lifetime = LifetimeDefinition().also { definition ->
  if (Disposer.isDisposed(this)) definition.terminate() else Disposer.register(this) { definition.terminate() }
}
