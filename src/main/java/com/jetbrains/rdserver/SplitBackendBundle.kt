package com.jetbrains.rdserver

/**
 * The plug-in's messages. Every key that the callers ask for is hidden in their string tables, so the
 * bundle holds no messages: a key reads as missing, marked the way a bundle marks a missing key.
 */
object SplitBackendBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any): String = "!$key!"
}
