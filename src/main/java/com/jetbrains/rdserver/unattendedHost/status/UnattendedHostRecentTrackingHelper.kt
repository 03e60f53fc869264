package com.jetbrains.rdserver.unattendedHost.status

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.timer

/** Renews the host's status every five minutes, once started, for as long as the host runs. */
object UnattendedHostRecentTrackingHelper {
  private const val RENEW_PERIOD = 300000L
  private val started = AtomicBoolean()

  @Volatile
  var lastRenewal: Long = 0
    private set

  fun startCommonStatusRenewal() {
    if (!started.compareAndSet(false, true)) return
    timer(name = "Unattended host status renewal", daemon = true, period = RENEW_PERIOD) {
      lastRenewal = System.currentTimeMillis()
    }
  }
}
