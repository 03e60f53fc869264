// Stand-in for the rd framework's protocol: the connection to one client, which holds the
// protocol models (extensions) both sides share.
package com.jetbrains.rd.framework

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

interface IProtocol {
  val name: String
  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T
}

open class Protocol(override val name: String) : IProtocol {
  private val extensions = ConcurrentHashMap<KClass<*>, Any>()

  override fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T =
    clazz.javaObjectType.cast(extensions.computeIfAbsent(clazz) { create() })
}
