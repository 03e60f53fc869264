// Stand-in for the IDE host's colour scheme manager: one global scheme.
package com.intellij.openapi.editor.colors

class EditorColorsManager private constructor() {
  val globalScheme: EditorColorsScheme = EditorColorsScheme()

  companion object {
    private val instance = EditorColorsManager()

    @JvmStatic
    fun getInstance(): EditorColorsManager = instance
  }
}
