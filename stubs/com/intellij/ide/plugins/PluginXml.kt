// Stand-in for the IDE host's plug-in loader: reads META-INF/plugin.xml from the class path and
// answers which starters, services and extensions the plug-in registers.
package com.intellij.ide.plugins

import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

object PluginXml {
  /** Every element under <extensions>, by its qualified name ("com.intellij.appStarter"). */
  val extensions: List<Pair<String, Element>> by lazy {
    val stream = PluginXml::class.java.classLoader.getResourceAsStream("META-INF/plugin.xml")
                 ?: error("META-INF/plugin.xml is not on the class path")
    val document = stream.use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
    val blocks = document.documentElement.getElementsByTagName("extensions")
    (0 until blocks.length).flatMap { i ->
      val block = blocks.item(i) as Element
      val namespace = block.getAttribute("defaultExtensionNs")
      val nodes = block.childNodes
      (0 until nodes.length).mapNotNull { nodes.item(it) as? Element }.map { "$namespace.${it.tagName}" to it }
    }
  }

  fun elements(qualifiedName: String): List<Element> = extensions.filter { it.first == qualifiedName }.map { it.second }

  fun loadClass(name: String): Class<*> = Class.forName(name, true, PluginXml::class.java.classLoader)
}
