// Stand-in for the IDE host's registry: settings read from system properties; an unset one is off.
package com.intellij.openapi.util.registry

object Registry {
  @JvmStatic
  fun `is`(key: String): Boolean = System.getProperty(key)?.toBoolean() ?: false
}
