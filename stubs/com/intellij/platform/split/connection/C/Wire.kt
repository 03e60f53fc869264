// Stand-in for the split-connection library's (obfuscated) connection results, wires and wire statuses.
package com.intellij.platform.split.connection.C

import com.jetbrains.rd.util.reactive.Property

/** How a guest's connection over one wire ends. */
enum class E { ACCEPTED, DECLINED, USER_DECLINED, GUEST_LIMIT_REACHED, PASSWORD_REQUIRED }

/** A wire's status. */
class W internal constructor(private val name: String) {
  override fun toString() = name
}

/** The status of a wire being set up. */
object w {
  @JvmField
  val z = W("connecting")
}

/** The status of a wire that is up. */
object N {
  @JvmField
  val z = W("connected")
}

/** A wire a guest connects over: who is at its other end, its status flow and, once the guest's side has checked it, the check. */
class U(val remoteName: String, val remoteId: String = remoteName) {
  private val flow = Flow()

  fun F(): Flow? = flow

  /** The guest's side gives (or refuses) its confirmation for this wire. */
  fun confirm(confirmed: Boolean) {
    flow.check = Check(confirmed)
  }

  /** The wire goes down. */
  fun close() {
    flow.value = W("closed")
  }

  override fun toString() = remoteName

  class Flow : Property<W>(w.z) {
    @Volatile
    internal var check: Check? = null

    fun F(): Check? = check
  }

  class Check(private val confirmed: Boolean) {
    fun F(): Boolean = confirmed
  }
}
