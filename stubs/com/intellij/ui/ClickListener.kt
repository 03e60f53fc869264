// Stand-in for the IDE host's click listener and its synthetic click event.
package com.intellij.ui

import java.awt.Component
import java.awt.event.MouseEvent

abstract class ClickListener {
  class SyntheticClickEvent(source: Component, timestamp: Long, modifiers: Int, x: Int, y: Int, clickCount: Int, popup: Boolean, button: Int)
    : MouseEvent(source, MOUSE_CLICKED, timestamp, modifiers, x, y, clickCount, popup, button)
}
