// Stand-in for the rd platform's tree traversal.
package com.jetbrains.rd.platform.util

object TreeTraverse {
  /** Every node below [root], depth first, each before its children; [root] itself is not among them. */
  fun <T> descendantsDfs(root: T, children: (T) -> Sequence<T>): Sequence<T> = sequence {
    for (child in children(root)) {
      yield(child)
      yieldAll(descendantsDfs(child, children))
    }
  }
}
