// Stand-in for the IDE host's message bus connection: its subscriptions end when it is disposed.
package com.intellij.util.messages

import com.intellij.openapi.util.Disposable

class MessageBusConnection internal constructor(private val bus: MessageBus) : Disposable {
  fun <L : Any> subscribe(topic: Topic<L>, handler: L) = bus.add(topic, handler, this)

  override fun dispose() = bus.removeAll(this)
}
