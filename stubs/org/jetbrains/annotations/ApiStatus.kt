// Stand-in for the IDE host's API status annotations.
package org.jetbrains.annotations

object ApiStatus {
  @Retention(AnnotationRetention.BINARY)
  annotation class Experimental

  annotation class Internal
}
