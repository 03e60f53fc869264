// Stand-in for the IDE host's chooser popup builder interface.
package com.intellij.openapi.ui.popup

interface IPopupChooserBuilder<T> {
  fun createPopup(): JBPopup
}
