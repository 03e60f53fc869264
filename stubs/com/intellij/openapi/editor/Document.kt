// Stand-in for the IDE host's documents: the text of an open file.
package com.intellij.openapi.editor

import com.intellij.openapi.util.UserDataHolderBase

open class Document(var text: String) : UserDataHolderBase()
