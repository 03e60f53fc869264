// Stand-in for the IDE host's intention previews: nothing, a piece of HTML, or the file's text before and after.
package com.intellij.codeInsight.intention.preview

interface IntentionPreviewInfo {
  data class Html(val content: String) : IntentionPreviewInfo

  data class CustomDiff(val fileName: String, val originalText: String, val modifiedText: String) : IntentionPreviewInfo

  private object Empty : IntentionPreviewInfo

  companion object {
    @JvmField
    val EMPTY: IntentionPreviewInfo = Empty
  }
}
