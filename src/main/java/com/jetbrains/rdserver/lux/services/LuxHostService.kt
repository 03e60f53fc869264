package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.components.service

/** The host side of the client's UI: tells whether the welcome frame waits for a project to open. */
class LuxHostService {
  @Volatile
  var isWelcomeFrameShowingPostponed: Boolean = false
    private set

  fun postponeWelcomeFrameShowing() {
    isWelcomeFrameShowingPostponed = true
  }

  companion object {
    fun getInstance(): LuxHostService = service()
  }
}
