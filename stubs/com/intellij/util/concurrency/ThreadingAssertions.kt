// Stand-in for the IDE host's threading assertions.
package com.intellij.util.concurrency

import com.intellij.openapi.application.ApplicationManager

object ThreadingAssertions {
  @JvmStatic
  fun assertEventDispatchThread() = ApplicationManager.getApplication().assertIsDispatchThread()
}
