// Stand-in for the IDE host's save-and-sync handler: there are no host files to refresh here, so a
// scheduled refresh is only counted.
package com.intellij.ide

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.atomic.AtomicInteger

@Service
class SaveAndSyncHandler {
  private val refreshes = AtomicInteger()

  val scheduledRefreshes: Int get() = refreshes.get()

  fun scheduleRefresh() {
    refreshes.incrementAndGet()
  }

  companion object {
    @JvmStatic
    fun getInstance(): SaveAndSyncHandler = service()
  }
}
