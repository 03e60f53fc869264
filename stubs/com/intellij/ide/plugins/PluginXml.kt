// Stand-in for the IDE host's plug-in loader: reads each META-INF/plugin.xml on the class path and
// answers which starters, services and extensions the plug-in registers.
package com.intellij.ide.plugins

import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

object PluginXml {
  /** Every element under <extensions> of every plug-in on the class path, by its qualified name ("com.intellij.appStarter"). */
  val extensions: List<Pair<String, Element>> by lazy {
    val descriptors = PluginXml::class.java.classLoader.getResources("META-INF/plugin.xml").toList()
      .ifEmpty { error("META-INF/plugin.xml is not on the class path") }
    val blocks = descriptors.flatMap { url ->
      val document = url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
      document.documentElement.getElementsByTagName("extensions").let { list -> (0 until list.length).map { list.item(it) as Element } }
    }
    blocks.flatMap { block ->
      val namespace = block.getAttribute("defaultExtensionNs")
      val nodes = block.childNodes
      (0 until nodes.length).mapNotNull { nodes.item(it) as? Element }.map { "$namespace.${it.tagName}" to it }
    }
  }

  fun elements(qualifiedName: String): List<Element> = extensions.filter { it.first == qualifiedName }.map { it.second }

  fun loadClass(name: String): Class<*> = Class.forName(name, true, PluginXml::class.java.classLoader)
}
