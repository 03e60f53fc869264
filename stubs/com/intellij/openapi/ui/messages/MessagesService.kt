// Stand-in for the IDE host's message dialog service: hands every dialog to the Messages stand-in.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import javax.swing.Icon

class MessagesService {
  fun showMessageDialog(project: Project?, message: String, title: String?, options: Array<String>,
                        defaultOptionIndex: Int = 0, focusedOptionIndex: Int = -1, icon: Icon?,
                        doNotAskOption: Any?): Int = Messages.showDialog(message, title, options, defaultOptionIndex, icon)

  companion object {
    @JvmStatic
    fun getInstance(): MessagesService = MessagesService()
  }
}
