// Stand-in for the split-connection library's (obfuscated) connection opener.
package com.intellij.platform.split.connection.C.C.S

import com.intellij.platform.split.connection.C.U
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Opens a wire that lives as long as the given lifetime. */
interface G {
  suspend fun F(lifetime: LifetimeDefinition): U
}
