// Stand-in for the IDE host's function.
package com.intellij.util

fun interface Function<Param, Result> {
  fun `fun`(param: Param): Result
}
