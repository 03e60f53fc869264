// Stand-in for the shared protocol models of a client's project: the requests that the client sends the host (the call
// returns once the host has run one; its changes reach the client as a patch), and the file editors that the host opened
// for the client, by the ids that the client names them with.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.ViewableMap

class RdRequestModel {
  val request = RdCall<Any, Unit>()
}

val ProtocolProjectModel.requestModel: RdRequestModel
  get() = getOrCreateExtension(RdRequestModel::class) { RdRequestModel() }

class RdFileEditorsModel {
  val editors = ViewableMap<Int, RdFileId>()
}

val ProtocolProjectModel.fileEditorsModel: RdFileEditorsModel
  get() = getOrCreateExtension(RdFileEditorsModel::class) { RdFileEditorsModel() }
