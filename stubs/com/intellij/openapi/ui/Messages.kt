// Stand-in for the IDE host's message dialogs: no window is shown; the dialog is written to stderr
// and the user's answer comes from [Messages.answer], which answers Cancel unless set otherwise.
package com.intellij.openapi.ui

import javax.swing.Icon

object Messages {
  const val OK = 0
  const val CANCEL = 2

  /** The user at the host: given the title, message and buttons of a dialog, the index of the button pressed. */
  @JvmStatic
  @Volatile
  var answer: (title: String?, message: String, options: List<String>) -> Int = { _, _, _ -> CANCEL }

  @JvmStatic
  fun showDialog(message: String, title: String?, options: Array<String>, defaultOptionIndex: Int, icon: Icon?): Int {
    System.err.println("[dialog] $title: $message ${options.toList()}")
    return answer(title, message, options.toList())
  }

  @JvmStatic
  fun showErrorDialog(message: String, title: String?) {
    showDialog(message, title, arrayOf("OK"), 0, null)
  }
}
