// Stand-in for the IDE host's event of a balloon or popup that shows or closes.
package com.intellij.openapi.ui.popup

class LightweightWindowEvent private constructor(val balloon: Balloon?, val popup: JBPopup?, val isOk: Boolean) {
  constructor(balloon: Balloon, isOk: Boolean = false) : this(balloon, null, isOk)
  constructor(popup: JBPopup, isOk: Boolean = false) : this(null, popup, isOk)
}
