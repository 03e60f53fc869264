// Stand-in for the shared protocol's model of one open project: holds the project-level models (extensions) both sides share.
package com.jetbrains.rd.ide.model

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class ProtocolProjectModel {
  private val extensions = ConcurrentHashMap<KClass<*>, Any>()

  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T =
    clazz.javaObjectType.cast(extensions.computeIfAbsent(clazz) { create() })
}
