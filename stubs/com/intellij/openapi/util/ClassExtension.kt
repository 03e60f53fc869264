// Stand-in for the IDE host's class-keyed extensions: the plugin.xml elements of the extension
// point, each with a "forClass" and an "implementationClass"; a class gets the extension of the
// nearest class in its superclass chain.
package com.intellij.openapi.util

import com.intellij.ide.plugins.PluginXml

open class ClassExtension<T : Any>(private val name: String) {
  private val byClassName: Map<String, Any> by lazy {
    PluginXml.elements(name).associate { element ->
      element.getAttribute("forClass") to PluginXml.instance(element.getAttribute("implementationClass"))
    }
  }

  @Suppress("UNCHECKED_CAST")
  fun forClass(clazz: Class<*>): T? = generateSequence(clazz) { it.superclass }.firstNotNullOfOrNull { byClassName[it.name] } as T?
}
