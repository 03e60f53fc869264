// Stand-in for the IDE host's read actions: there is no write lock here, so a read runs at once.
package com.intellij.openapi.application

object ReadAction {
  @JvmStatic
  fun <T> nonBlocking(task: () -> T): NonBlockingReadAction<T> = NonBlockingReadAction(task)
}
