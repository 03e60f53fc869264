package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.rd.ide.model.HighlighterPropertiesModel
import com.jetbrains.rd.ide.model.TextAttributesKeyModel

object BackendHighlighterRegistrationsHost {
  /** The properties of a highlighter that the client draws with [attributesKey]: its range does not grow at either end. */
  fun createDefaultProperties(@Suppress("UNUSED_PARAMETER") attributesKey: TextAttributesKey): HighlighterPropertiesModel =
    HighlighterPropertiesModel(isGreedyToLeft = false, isGreedyToRight = false)
}

fun TextAttributesKey.toModel(): TextAttributesKeyModel = TextAttributesKeyModel(externalName)
