// Stand-in for the IDE host's popup.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.util.Disposable
import com.intellij.ui.awt.RelativePoint

interface JBPopup : Disposable {
  fun show(point: RelativePoint)
  fun showInFocusCenter()
  fun cancel()
  fun isVisible(): Boolean
  fun isDisposed(): Boolean
}
