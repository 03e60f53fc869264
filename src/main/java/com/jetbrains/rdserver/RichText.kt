package com.jetbrains.rdserver

import com.jetbrains.ide.model.uiautomation.RdRichText

/** This text as the client's rich text: one part, with no attributes of its own. */
fun String.toRichAttributedText(): RdRichText = RdRichText(listOf(RdRichText.Part(this)))
