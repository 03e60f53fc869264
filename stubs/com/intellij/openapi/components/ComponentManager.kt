// Stand-in for the IDE host's component managers and their service containers: a service is
// created on first request from its plugin.xml registration (or its @Service annotation), with
// the constructor whose parameters the container can supply, and disposed with its container.
package com.intellij.openapi.components

import com.intellij.ide.plugins.PluginXml
import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.w3c.dom.Element
import java.util.concurrent.ConcurrentHashMap

@Target(AnnotationTarget.CLASS)
annotation class Service(vararg val value: Level = []) {
  enum class Level { APP, PROJECT }
}

interface ComponentManager : Disposable {
  fun <T : Any> getService(serviceClass: Class<T>): T?
  val isDisposed: Boolean
}

interface ComponentManagerEx : ComponentManager {
  suspend fun <T : Any> getServiceAsync(serviceClass: Class<T>): T = getService(serviceClass)!!
}

inline fun <reified T : Any> ComponentManager.service(): T =
  getService(T::class.java) ?: error("Service ${T::class.java.name} is not registered")

inline fun <reified T : Any> ComponentManager.serviceOrNull(): T? = getService(T::class.java)

inline fun <reified T : Any> service(): T = com.intellij.openapi.application.ApplicationManager.getApplication().service()

inline fun <reified T : Any> serviceOrNull(): T? = com.intellij.openapi.application.ApplicationManager.getApplication().serviceOrNull()

/**
 * A container of services. [registration] is the plugin.xml element name ("applicationService",
 * "projectService"); [clientFilter] tells whether a registration's "client" attribute applies here
 * (null: only registrations without it).
 */
abstract class ComponentManagerImpl(private val registration: String,
                                    private val clientFilter: ((String) -> Boolean)?) : UserDataHolderBase(), ComponentManagerEx {
  private val services = ConcurrentHashMap<Class<*>, Any>()
  private val creating = Any()
  val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob())

  @Volatile
  final override var isDisposed: Boolean = false
    private set

  /** Values that a service constructor may ask for, besides a CoroutineScope. */
  protected abstract val constructorArguments: List<Any>

  override fun <T : Any> getService(serviceClass: Class<T>): T? {
    services[serviceClass]?.let { return serviceClass.cast(it) }
    val implementation = findImplementation(serviceClass) ?: return null
    synchronized(creating) {
      services[serviceClass]?.let { return serviceClass.cast(it) }
      val instance = create(implementation)
      services[serviceClass] = instance
      if (instance is Disposable) Disposer.register(this, instance)
      return serviceClass.cast(instance)
    }
  }

  /** The registrations of this container's level. */
  private fun registrations(): List<Element> = PluginXml.elements("com.intellij.$registration").filter { element ->
    val client = element.getAttribute("client")
    if (clientFilter == null) client.isEmpty() else client.isNotEmpty() && clientFilter.invoke(client)
  }

  /** The name that a registered service is asked for under. */
  private val Element.serviceName: String get() = getAttribute("serviceInterface").ifEmpty { getAttribute("serviceImplementation") }

  private fun findImplementation(serviceClass: Class<*>): Class<*>? {
    val entry = registrations().firstOrNull { it.serviceName == serviceClass.name }
    if (entry != null) return PluginXml.loadClass(entry.getAttribute("serviceImplementation"))
    return serviceClass.takeIf { clientFilter == null && it.isAnnotationPresent(Service::class.java) }
  }

  /** Creates the services registered with preload="true", as the host does when the container starts. */
  fun preloadServices() {
    registrations().filter { it.getAttribute("preload") == "true" }.forEach { getService(PluginXml.loadClass(it.serviceName)) }
  }

  private fun create(implementation: Class<*>): Any {
    val available = constructorArguments + coroutineScope
    val constructor = implementation.declaredConstructors.sortedByDescending { it.parameterCount }.firstOrNull { constructor ->
      constructor.parameterTypes.all { type -> available.any { type.isInstance(it) } }
    } ?: error("No constructor of ${implementation.name} takes what ${javaClass.simpleName} offers")
    constructor.isAccessible = true
    return constructor.newInstance(*constructor.parameterTypes.map { type -> available.first { type.isInstance(it) } }.toTypedArray())
  }

  override fun dispose() {
    isDisposed = true
    coroutineScope.cancel()
  }
}
