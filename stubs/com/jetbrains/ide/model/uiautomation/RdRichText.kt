// Stand-in for the client's UI model of rich text: text in parts.
package com.jetbrains.ide.model.uiautomation

data class RdRichText(val parts: List<Part>) {
  data class Part(val text: String)
}
