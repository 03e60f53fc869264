// Stand-in for the IDE host's file document manager: one document per file, and the file of each document.
package com.intellij.openapi.fileEditor

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.editor.Document
import com.intellij.openapi.vfs.VirtualFile
import java.util.concurrent.ConcurrentHashMap

@Service
class FileDocumentManager {
  private class FileDocument(val file: VirtualFile) : Document()

  private val documents = ConcurrentHashMap<VirtualFile, Document>()

  fun getDocument(file: VirtualFile): Document = documents.computeIfAbsent(file, ::FileDocument)

  fun getFile(document: Document): VirtualFile? = (document as? FileDocument)?.file

  companion object {
    @JvmStatic
    fun getInstance(): FileDocumentManager = ApplicationManager.getApplication().getService(FileDocumentManager::class.java)!!
  }
}
