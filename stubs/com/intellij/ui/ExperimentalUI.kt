// Stand-in for the IDE host's UI switches: the new UI is on unless "ide.experimental.ui" says false
// or a remote session overrides it; icons need no activation here.
package com.intellij.ui

object ExperimentalUI {
  @JvmStatic
  fun isNewUI(): Boolean = NewUiValue.overridden ?: (System.getProperty("ide.experimental.ui")?.toBoolean() ?: true)
}

object NewUiValue {
  @Volatile
  internal var overridden: Boolean? = null

  @JvmStatic
  fun overrideNewUiForOneRemDevSession(newUi: Boolean) {
    overridden = newUi
  }
}

object IconManager {
  @JvmStatic
  fun activate(loader: Any?) {}
}
