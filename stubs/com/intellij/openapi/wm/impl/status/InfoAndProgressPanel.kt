// Stand-in for the IDE host's status bar progress panel: the client property that marks its fake balloons.
package com.intellij.openapi.wm.impl.status

import com.intellij.openapi.util.Key

class InfoAndProgressPanel {
  companion object {
    @JvmField
    val FAKE_BALLOON: Key<Any> = Key.create("InfoAndProgressPanel.FakeBalloon")
  }
}
