package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.RdFileId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** The ids under which one remote client knows the host's files. */
class BackendFileIds {
  private val ids = ConcurrentHashMap<VirtualFile, RdFileId>()
  private val nextId = AtomicInteger()

  fun bind(file: VirtualFile): RdFileId = ids.computeIfAbsent(file) { RdFileId(nextId.incrementAndGet()) }
}

/** The id of this file for the client of [session]; null for a session that is not a remote client's. */
fun VirtualFile.bind(session: ClientAppSession): RdFileId? = session.getService(BackendFileIds::class.java)?.bind(this)
