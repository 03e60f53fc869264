// Stand-in for the IDE host's API status annotations.
package org.jetbrains.annotations

class ApiStatus {
  @Retention(AnnotationRetention.BINARY)
  annotation class Experimental
}
