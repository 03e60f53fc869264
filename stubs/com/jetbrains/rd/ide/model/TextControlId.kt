// Stand-in for the rd protocol's id of a text control (an editor) on the client.
package com.jetbrains.rd.ide.model

data class TextControlId(val id: String)
