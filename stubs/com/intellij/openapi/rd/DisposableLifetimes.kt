// Stand-in for the IDE host's bridge from a disposable to a nested rd lifetime.
package com.intellij.openapi.rd

import com.intellij.openapi.rd.util.getLifetime
import com.intellij.openapi.util.Disposable
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A lifetime that ends when it is terminated or when this disposable is disposed. */
fun Disposable.defineNestedLifetime(): LifetimeDefinition = getLifetime().createNested()
