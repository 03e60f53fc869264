// Stand-in for the rd platform's project ids: each project gets one id, kept in its user data.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RdProjectId
import java.util.concurrent.atomic.AtomicInteger

private val PROJECT_ID = Key.create<RdProjectId>("RdProjectId")
private val nextId = AtomicInteger()

fun Project.getOrCreateRdProjectId(): RdProjectId = synchronized(this) {
  getUserData(PROJECT_ID) ?: RdProjectId(nextId.incrementAndGet()).also { putUserData(PROJECT_ID, it) }
}
