// Stand-in for the IDE host's plug-in loader: reads each META-INF/plugin.xml on the class path and
// answers which starters, services, extensions, listeners and actions the plug-in registers.
package com.intellij.ide.plugins

import org.w3c.dom.Element
import org.w3c.dom.NodeList
import javax.xml.parsers.DocumentBuilderFactory

object PluginXml {
  /** Every element under <extensions> of every plug-in on the class path, by its qualified name ("com.intellij.appStarter"). */
  val extensions: List<Pair<String, Element>> by lazy {
    blocks("extensions").flatMap { block ->
      val namespace = block.getAttribute("defaultExtensionNs")
      val nodes = block.childNodes
      (0 until nodes.length).mapNotNull { nodes.item(it) as? Element }.map { "$namespace.${it.tagName}" to it }
    }
  }

  /** The listener classes that the plug-ins register for [topic] under <projectListeners>. */
  fun projectListeners(topic: Class<*>): List<Class<*>> = blocks("projectListeners").flatMap { it.getElementsByTagName("listener").toList() }
    .filter { it.getAttribute("topic") == topic.name }.map { loadClass(it.getAttribute("class")) }

  /** The <action> elements under <actions>, each with its "id" and "class". */
  fun actions(): List<Element> = blocks("actions").flatMap { it.getElementsByTagName("action").toList() }

  private val descriptors: List<Element> by lazy {
    PluginXml::class.java.classLoader.getResources("META-INF/plugin.xml").toList().ifEmpty { error("META-INF/plugin.xml is not on the class path") }
      .map { url -> url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }.documentElement }
  }

  private fun blocks(tagName: String): List<Element> = descriptors.flatMap { it.getElementsByTagName(tagName).toList() }

  private fun NodeList.toList(): List<Element> = (0 until length).map { item(it) as Element }

  fun elements(qualifiedName: String): List<Element> = extensions.filter { it.first == qualifiedName }.map { it.second }

  fun loadClass(name: String): Class<*> = Class.forName(name, true, PluginXml::class.java.classLoader)

  /** The registered class [name]'s instance: a Kotlin object's own, else a new one. */
  fun instance(name: String): Any = loadClass(name).let { cls ->
    cls.kotlin.objectInstance ?: cls.getDeclaredConstructor().also { it.isAccessible = true }.newInstance()
  }
}
