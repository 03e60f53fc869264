// Stand-in for the IDE host's consumer.
package com.intellij.util

fun interface Consumer<T> {
  fun consume(t: T)
}
