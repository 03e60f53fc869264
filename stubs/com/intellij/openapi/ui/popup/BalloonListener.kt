// Stand-in for the IDE host's balloon listener and its message bus topic.
package com.intellij.openapi.ui.popup

import com.intellij.util.messages.Topic

interface BalloonListener {
  fun balloonShown(balloon: Balloon)

  companion object {
    @JvmField
    val TOPIC: Topic<BalloonListener> = Topic(BalloonListener::class.java)
  }
}
