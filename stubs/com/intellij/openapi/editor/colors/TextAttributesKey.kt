// Stand-in for the IDE host's text attribute keys: a named kind of highlighting with its default attributes.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.editor.markup.TextAttributes
import java.util.concurrent.ConcurrentHashMap

class TextAttributesKey private constructor(val externalName: String, val defaultAttributes: TextAttributes?) {
  override fun toString(): String = externalName

  companion object {
    private val keys = ConcurrentHashMap<String, TextAttributesKey>()

    @JvmStatic
    fun createTextAttributesKey(externalName: String, defaultAttributes: TextAttributes? = null): TextAttributesKey =
      keys.computeIfAbsent(externalName) { TextAttributesKey(it, defaultAttributes) }

    internal val allKeys: Collection<TextAttributesKey> get() = keys.values
  }
}
