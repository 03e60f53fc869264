package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.IntentionAction

/** Marks the UI that an intention shows while it runs for a client. */
class IntentionActionFeelLuckyUiMarker private constructor(val action: IntentionAction) {
  companion object {
    fun createToken(action: IntentionAction): IntentionActionFeelLuckyUiMarker = IntentionActionFeelLuckyUiMarker(action)
  }
}
