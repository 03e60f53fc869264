// Stand-in for the IDE host's application: its EDT is the AWT event queue, its services come from
// plugin.xml, its paths from system properties.
package com.intellij.openapi.application

import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.util.Disposer
import com.intellij.util.messages.MessageBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.awt.EventQueue
import java.awt.GraphicsEnvironment
import java.nio.file.Path
import java.nio.file.Paths
import kotlin.coroutines.CoroutineContext
import kotlin.system.exitProcess

open class Application : ComponentManagerImpl("applicationService", null) {
  override val constructorArguments: List<Any> get() = listOf(this)

  val messageBus: MessageBus by lazy { MessageBus() }

  val isHeadlessEnvironment: Boolean get() = GraphicsEnvironment.isHeadless()
  val isDispatchThread: Boolean get() = EventQueue.isDispatchThread()

  fun invokeLater(runnable: Runnable) = EventQueue.invokeLater(runnable)

  /**
   * The state is ignored here; the host runs the runnable only once that modality allows.
   */
  fun invokeLater(runnable: Runnable, @Suppress("UNUSED_PARAMETER") state: ModalityState) = EventQueue.invokeLater(runnable)

  fun invokeAndWait(runnable: Runnable) {
    if (isDispatchThread) runnable.run() else EventQueue.invokeAndWait(runnable)
  }

  fun assertIsDispatchThread() = check(isDispatchThread) { "Access is allowed from the event dispatch thread only" }

  /**
   * All three flags are ignored: it disposes and exits with code 0, so a restart only exits.
   */
  fun exit(force: Boolean, exitConfirmed: Boolean, restart: Boolean) {
    Disposer.dispose(this)
    exitProcess(0)
  }

  fun restart(exitConfirmed: Boolean) = exit(true, exitConfirmed, true)
}

object ApplicationManager {
  private val instance by lazy { Application() }

  @JvmStatic
  fun getApplication(): Application = instance
}

class ModalityState private constructor() : CoroutineContext.Element {
  override val key: CoroutineContext.Key<*> get() = Key

  companion object Key : CoroutineContext.Key<ModalityState> {
    private val ANY = ModalityState()

    @JvmStatic
    fun any(): ModalityState = ANY
  }
}

fun ModalityState.asContextElement(): CoroutineContext = this

/**
 * Ignores any ModalityState in the context, unlike the host's EDT dispatcher.
 */
private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !EventQueue.isDispatchThread()
  override fun dispatch(context: CoroutineContext, block: Runnable) = EventQueue.invokeLater(block)
  override fun toString(): String = "EDT"
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher get() = EdtDispatcher

/** The host's directories: "idea.home.path" (the working directory by default) and "idea.config.path". */
object PathManager {
  @JvmStatic
  fun getHomePath(): String = System.getProperty("idea.home.path") ?: Paths.get("").toAbsolutePath().toString()

  @JvmStatic
  fun getConfigDir(): Path = Paths.get(System.getProperty("idea.config.path") ?: "${getHomePath()}/config")
}

