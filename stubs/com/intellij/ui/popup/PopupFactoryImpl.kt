// Stand-in for the IDE host's popup factory implementation: the editor key of a popup's anchor.
package com.intellij.ui.popup

import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.util.Key

class PopupFactoryImpl {
  companion object {
    @JvmField
    val ANCHOR_POPUP_POSITION: Key<VisualPosition> = Key.create("popup.anchor.position")
  }
}
