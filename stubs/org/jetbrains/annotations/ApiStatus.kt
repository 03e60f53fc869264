// Stand-in for the host's API status annotations.
package org.jetbrains.annotations

object ApiStatus {
  annotation class Internal
}
