package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession

/** Where a client request runs: the session of the client that sent it. */
class RequestExecutionContext(val appSession: ClientAppSession)
