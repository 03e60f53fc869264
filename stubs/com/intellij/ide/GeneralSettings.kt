// Stand-in for the IDE host's general settings: only whether files are synced when the frame is activated (on by default).
package com.intellij.ide

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

@Service
class GeneralSettings {
  @Volatile
  var isSyncOnFrameActivation: Boolean = true

  companion object {
    @JvmStatic
    fun getInstance(): GeneralSettings = service()
  }
}
