// Stand-in for the shared protocol model of the open solution: only its lifecycle flag.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.Property

class Solution {
  val solutionLifecycle = SolutionLifecycle()
}

class SolutionLifecycle {
  val readyForExtsRegistration = Property(false)
}
