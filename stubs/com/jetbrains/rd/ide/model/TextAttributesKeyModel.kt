// Stand-in for the shared protocol's model of a text attributes key.
package com.jetbrains.rd.ide.model

data class TextAttributesKeyModel(val externalName: String)
