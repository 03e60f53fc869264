// Stand-in for the IDE host's command group id of commands that edit one document.
package com.intellij.openapi.editor.actionSystem

class DocCommandGroupId
