// Stand-in for the IDE host's extension points: the extensions are the plugin.xml elements with
// this qualified name, created once from their "implementation" class.
package com.intellij.openapi.extensions

import com.intellij.ide.plugins.PluginXml
import java.util.concurrent.ConcurrentHashMap

class ExtensionPointName<T : Any>(val name: String) {
  val extensionList: List<T>
    @Suppress("UNCHECKED_CAST")
    get() = cache.getOrPut(name) {
      PluginXml.elements(name).map { PluginXml.instance(it.getAttribute("implementation")) }
    } as List<T>

  val extensions: List<T> get() = extensionList

  companion object {
    private val cache = ConcurrentHashMap<String, List<Any>>()

    @JvmStatic
    fun <T : Any> create(name: String): ExtensionPointName<T> = ExtensionPointName(name)
  }
}
