package com.jetbrains.rdserver.options

import com.intellij.openapi.util.Key

/** Hosts the settings windows that remote clients open. */
object BackendRemoteSettingsHost {
  /** Marks, as a client property of its root pane, a window that hosts settings. */
  @JvmField
  val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create("BackendRemoteSettingsHost.settingsHostWindow")
}
