// Stand-in for the IDE host's settings of undo for remote clients, read from system properties:
// "undo.remote.debug" dumps the undo state after each client undo, "undo.remote.backend.fallback"
// keeps the backend's stacks when a client's stacks differ from them.
package com.intellij.ide.impl

object UndoRemoteBehaviorService {
  @JvmStatic
  fun debugExperimentalFrontendUndo(): Boolean = java.lang.Boolean.getBoolean("undo.remote.debug")

  @JvmStatic
  fun isBackendFallbackEnabled(): Boolean = java.lang.Boolean.getBoolean("undo.remote.backend.fallback")
}
