// Stand-in for the IDE host's processor.
package com.intellij.util

fun interface Processor<T> {
  fun process(t: T): Boolean
}
