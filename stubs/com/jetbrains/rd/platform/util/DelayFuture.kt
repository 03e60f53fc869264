// Stand-in for the rd platform's delayed future.
package com.jetbrains.rd.platform.util

import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** A future that completes once [delay] has passed. */
fun delayFuture(delay: Duration): CompletableFuture<Unit> =
  CompletableFuture<Unit>().completeOnTimeout(Unit, delay.toMillis(), TimeUnit.MILLISECONDS)
