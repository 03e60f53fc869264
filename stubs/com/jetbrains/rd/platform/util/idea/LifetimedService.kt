// Stand-in for the rd platform's base of services that own a lifetime: it ends when the service is disposed.
package com.jetbrains.rd.platform.util.idea

import com.intellij.openapi.util.Disposable
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

abstract class LifetimedService : Disposable {
  protected val serviceLifetime: LifetimeDefinition = LifetimeDefinition()

  override fun dispose() = serviceLifetime.terminate()
}
