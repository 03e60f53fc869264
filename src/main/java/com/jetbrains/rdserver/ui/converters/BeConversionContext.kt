package com.jetbrains.rdserver.ui.converters

/** Where a converted component shows on the client; some conversions depend on it. */
enum class BeConversionContext {
  DEFAULT,
  POPUP,
  TREE_GRID,
  SCROLL_PANE,
}
