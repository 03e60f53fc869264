// Stand-in for the IDE host's computable.
package com.intellij.openapi.util

fun interface Computable<T> {
  fun compute(): T
}
