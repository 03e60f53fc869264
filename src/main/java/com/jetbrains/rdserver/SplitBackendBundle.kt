package com.jetbrains.rdserver

/**
 * The plug-in's message bundle. Every key that the code asks for is hidden, so no bundle file can
 * hold it: a message is its key, as a bundle answers for a key it lacks.
 */
object SplitBackendBundle {
  fun message(key: String): String = key
}
