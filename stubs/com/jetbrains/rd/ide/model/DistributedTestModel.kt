// Stand-in for the shared protocol's distributed test model: the client answers a sync call once it
// has handled every protocol event sent before it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

class DistributedTestModel {
  val syncProtocolEvents = RdCall<Unit, Unit>()
}

val IProtocol.distributedTestModel: DistributedTestModel
  get() = getOrCreateExtension(DistributedTestModel::class) { DistributedTestModel() }
