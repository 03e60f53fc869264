package com.jetbrains.rdserver.unattendedHost

/** The unattended host's messages. Their texts are hidden, so a message is its key followed by its parameters. */
internal object CodeWithMeUnattendedHostBundle {
  fun message(key: String, vararg params: Any?): String = listOf(key, *params).joinToString(" ")
}
