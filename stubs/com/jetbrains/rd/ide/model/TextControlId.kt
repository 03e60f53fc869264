// Stand-in for the shared protocol model of a text control id: the id under which a client knows an editor.
package com.jetbrains.rd.ide.model

data class TextControlId(val id: String)
