// Stand-in for the rd framework's lifetimes: a lifetime is alive until it (or its parent) is
// terminated; termination runs the registered actions in reverse order, once.
package com.jetbrains.rd.util.lifetime

import java.util.concurrent.CopyOnWriteArrayList

open class Lifetime internal constructor() {
  private val actions = CopyOnWriteArrayList<() -> Unit>()

  @Volatile
  internal var alive: Boolean = true
    private set

  val lifetime: Lifetime get() = this

  /** Runs [action] on termination, or at once when already terminated. */
  fun onTermination(action: () -> Unit) {
    synchronized(actions) {
      if (alive) {
        actions.add(action)
        return
      }
    }
    action()
  }

  fun createNested(): LifetimeDefinition = LifetimeDefinition(this)

  /** Runs [opening] now and [closing] on termination, when the lifetime is alive. */
  fun <T> bracketIfAlive(opening: () -> T, closing: () -> Unit): T? {
    if (!alive) return null
    return opening().also { onTermination(closing) }
  }

  protected fun doTerminate() {
    val toRun = synchronized(actions) {
      if (!alive) return
      alive = false
      actions.toList().asReversed().also { actions.clear() }
    }
    toRun.forEach { it() }
  }

  companion object {
    /** Never ends. */
    @JvmField
    val Eternal: Lifetime = Lifetime()
  }
}

class LifetimeDefinition() : Lifetime() {
  constructor(parent: Lifetime) : this() {
    parent.onTermination { terminate() }
  }

  fun terminate() = doTerminate()
}

val Lifetime.isAlive: Boolean get() = alive

val Lifetime.isNotAlive: Boolean get() = !alive

/** Runs [block] within a fresh lifetime that ends when the block returns. */
inline fun <T> Lifetime.Companion.using(block: (Lifetime) -> T): T {
  val definition = LifetimeDefinition()
  try {
    return block(definition)
  }
  finally {
    definition.terminate()
  }
}
