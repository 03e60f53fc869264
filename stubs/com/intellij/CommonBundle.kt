// Stand-in for the IDE host's common message bundle: it holds no texts here, so a key stands for itself.
package com.intellij

object CommonBundle {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = key
}
