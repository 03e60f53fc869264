// Stand-in for the IDE host's UI utilities: mnemonics marked by '&' in a text.
package com.intellij.util.ui

object UIUtil {
  /** The index the mnemonic character has once its '&' is removed; -1 without one. */
  @JvmStatic
  fun getDisplayMnemonicIndex(text: String): Int {
    val index = text.indexOf('&')
    return if (index in 0 until text.length - 1) index else -1
  }

  @JvmStatic
  fun removeMnemonic(text: String): String {
    val index = getDisplayMnemonicIndex(text)
    return if (index < 0) text else text.removeRange(index, index + 1)
  }
}
