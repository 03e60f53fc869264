/*
 * Compares two highlighter sequences walked in order of start offset and returns, for each side,
 * the items with no same-start partner plus matched pairs whose end or attribute keys differ. It
 * works like a merge of two sorted lists. A second helper collects an iterator into a list and
 * then disposes it.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

/**
 * Attribute keys are kept per highlighter in its user data.
 */
var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, new: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
    val addedHighlightersOld = mutableListOf<TOld>()
    val addedHighlightersNew = mutableListOf<TNew>()

    while (!(old.atEnd() && new.atEnd())) {
        // The side with the smaller start emits unmatched items: with old starts 0 and 5 and new
        // start 5, old 0 is emitted, then 5 and 5 are compared.
        while (!old.atEnd() && (new.atEnd() || old.start < new.start)) {
            addedHighlightersOld += old.current
            old.advance()
        }
        while (!new.atEnd() && (old.atEnd() || old.start > new.start)) {
            addedHighlightersNew += new.current
            new.advance()
        }
        // Once one side ends, looping again lets the inner loops drain the other.
        if (old.atEnd() || new.atEnd()) continue

        // a pair with the same range and attributes is unchanged and is skipped
        if (old.start != new.start || old.end != new.end ||
                !old.textAttributesKeys.contentEquals(new.textAttributesKeys)) {
            addedHighlightersOld += old.current
            addedHighlightersNew += new.current
        }
        new.advance()
        old.advance()
    }
    assert(old.atEnd() && new.atEnd())

    return addedHighlightersOld to addedHighlightersNew
}

fun <T> THighlighterIterator<T>.toList() : MutableList<T> {
    val highlighters = mutableListOf<T>()
    // the iterator is disposed even when reading it fails
    try {
        while (!atEnd()) {
            highlighters += current
            advance()
        }
    } finally {
        dispose()
    }
    return highlighters
}
