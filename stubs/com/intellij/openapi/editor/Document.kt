// Stand-in for the IDE host's documents: the text of a file as editors and undo see it.
package com.intellij.openapi.editor

interface Document
