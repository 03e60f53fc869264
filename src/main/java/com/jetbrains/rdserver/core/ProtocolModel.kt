package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.ProtocolProjectModel
import java.util.concurrent.ConcurrentHashMap

/** The models of each open project that a client's connection shares, one per project. */
private class ProtocolProjectModels {
  private val models = ConcurrentHashMap<Project, ProtocolProjectModel>()

  fun get(project: Project): ProtocolProjectModel = models.computeIfAbsent(project) { ProtocolProjectModel() }
}

/** The protocol model of this session's project, on the connection of its client. */
val ClientProjectSession.protocolModel: ProtocolProjectModel
  get() = appSession.protocol.getOrCreateExtension(ProtocolProjectModels::class) { ProtocolProjectModels() }.get(project)
