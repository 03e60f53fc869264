package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project

/** What a request from a client runs with: the session of the client that sent it, and the project it was sent for. */
class RequestExecutionContext(val appSession: ClientAppSession, val project: Project)
