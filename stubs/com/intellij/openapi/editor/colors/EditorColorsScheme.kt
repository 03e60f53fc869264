// Stand-in for the IDE host's colour schemes: each key is drawn with its default attributes.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.editor.markup.TextAttributes

class EditorColorsScheme {
  fun getAttributes(key: TextAttributesKey): TextAttributes? = key.defaultAttributes

  /** The key that this scheme draws with exactly [attributes], if any. */
  fun tryRecoverKey(attributes: TextAttributes?): TextAttributesKey? =
    attributes?.let { TextAttributesKey.allKeys.firstOrNull { key -> getAttributes(key) == it } }
}
