package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientType
import com.jetbrains.rd.framework.IProtocol

/** The application session of a remote client, with the protocol of its connection. */
open class RemoteAppSessionImpl(clientId: ClientId, type: ClientType, val protocol: IProtocol) : ClientAppSessionImpl(clientId, type)

val ClientAppSession.protocol: IProtocol get() = (this as RemoteAppSessionImpl).protocol
