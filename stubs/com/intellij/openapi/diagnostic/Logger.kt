// Stand-in for the IDE host's logger: writes to stderr; debug and trace only when the system
// property "idea.log.debug" names the category or is "all".
package com.intellij.openapi.diagnostic

class Logger private constructor(private val category: String) {
  private val detailed = System.getProperty("idea.log.debug")?.let { it == "all" || it.split(',').contains(category) } ?: false

  val isDebugEnabled: Boolean get() = detailed
  /**
   * Trace follows the same switch as debug here, unlike the IDE host, where trace can be enabled
   * for a category on its own.
   */
  val isTraceEnabled: Boolean get() = detailed

  fun trace(message: String?) { if (detailed) write("TRACE", message, null) }
  fun trace(t: Throwable) { if (detailed) write("TRACE", null, t) }
  fun debug(message: String?) { if (detailed) write("DEBUG", message, null) }
  fun debug(message: String?, t: Throwable?) { if (detailed) write("DEBUG", message, t) }
  fun info(message: String?) = write("INFO", message, null)
  fun info(message: String?, t: Throwable?) = write("INFO", message, t)
  fun warn(message: String?) = write("WARN", message, null)
  fun warn(message: String?, t: Throwable?) = write("WARN", message, t)
  fun warn(t: Throwable) = write("WARN", null, t)
  /**
   * Errors are only printed here; the IDE host also reports them, and its test framework fails the
   * test.
   */
  fun error(message: String?) = write("ERROR", message, null)
  fun error(message: String?, t: Throwable?) = write("ERROR", message, t)
  fun error(t: Throwable) = write("ERROR", null, t)

  private fun write(level: String, message: String?, t: Throwable?) {
    System.err.println("$level - $category - ${message ?: t?.toString() ?: ""}")
    t?.printStackTrace()
  }

  companion object {
    @JvmStatic
    fun getInstance(cls: Class<*>): Logger = Logger("#" + cls.name)

    @JvmStatic
    fun getInstance(category: String): Logger = Logger(category)
  }
}

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

inline fun Logger.debug(message: () -> String) {
  if (isDebugEnabled) debug(message())
}

inline fun Logger.trace(message: () -> String) {
  if (isTraceEnabled) trace(message())
}

fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it) }.getOrNull()

/** Marks exceptions that steer control flow and are not errors. */
interface ControlFlowException
