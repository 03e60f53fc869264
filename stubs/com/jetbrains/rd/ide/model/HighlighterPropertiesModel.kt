// Stand-in for the shared protocol's model of how a highlighter's range grows with typing at its ends.
package com.jetbrains.rd.ide.model

data class HighlighterPropertiesModel(val isGreedyToLeft: Boolean, val isGreedyToRight: Boolean)
