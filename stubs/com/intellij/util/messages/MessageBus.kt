// Stand-in for the IDE host's message bus: a topic's publisher calls every subscribed handler.
package com.intellij.util.messages

import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

class MessageBus {
  private val subscriptions = CopyOnWriteArrayList<Triple<Topic<*>, Any, MessageBusConnection>>()

  fun connect(parent: Disposable): MessageBusConnection = MessageBusConnection(this).also { Disposer.register(parent, it) }

  fun <L : Any> syncPublisher(topic: Topic<L>): L = topic.listenerClass.cast(
    Proxy.newProxyInstance(topic.listenerClass.classLoader, arrayOf(topic.listenerClass)) { proxy, method, args ->
      if (method.declaringClass == Any::class.java) return@newProxyInstance when (method.name) {
        "equals" -> proxy === args[0]
        "hashCode" -> System.identityHashCode(proxy)
        else -> "publisher of ${topic.listenerClass.name}"
      }
      // Handlers run in subscription order on the caller's thread; one that throws stops the rest,
      // its exception arriving as UndeclaredThrowableException, whereas the IDE's bus still calls
      // the others.
      subscriptions.filter { it.first == topic }.forEach { method.invoke(it.second, *(args ?: emptyArray())) }
      null
    })

  internal fun add(topic: Topic<*>, handler: Any, connection: MessageBusConnection) {
    subscriptions.add(Triple(topic, handler, connection))
  }

  internal fun removeAll(connection: MessageBusConnection) {
    subscriptions.removeIf { it.third === connection }
  }
}
