// Stand-in for the IDE host's notification manager: the client property that marks notification balloons.
package com.intellij.notification.impl

import com.intellij.openapi.util.Key

class NotificationsManagerImpl {
  companion object {
    @JvmField
    val NOTIFICATION_BALLOON_FLAG: Key<Any> = Key.create("NotificationsManagerImpl.NotificationBalloon")
  }
}
