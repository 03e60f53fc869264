package com.jetbrains.rdserver

import com.jetbrains.ide.model.uiautomation.BeRichTextModel
import com.jetbrains.ide.model.uiautomation.BeTextPart
import com.jetbrains.ide.model.uiautomation.RdRichText
import java.awt.Color

/**
 * The text as the client's rich text: one part, in [foreground] when it is given, else in the
 * client's default colour.
 */
fun String.toRichText(foreground: Color? = null): BeRichTextModel = BeRichTextModel(listOf(BeTextPart(this, foreground?.rgb)))

/** This text as the client's rich text: one part, with no attributes of its own. */
fun String.toRichAttributedText(): RdRichText = RdRichText(listOf(RdRichText.Part(this)))
