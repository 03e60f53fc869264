// Stand-in for the IDE host's document implementation: a document over a text, which may be made read-only.
package com.intellij.openapi.editor.impl

import com.intellij.openapi.editor.Document

class DocumentImpl(text: CharSequence, @Suppress("UNUSED_PARAMETER") acceptSlashR: Boolean) : Document(text.toString()) {
  var isReadOnly: Boolean = false
    private set

  fun setReadOnly(isReadOnly: Boolean) {
    this.isReadOnly = isReadOnly
  }
}
