// Stand-in for the IDE host's span helper: runs a block inside a span of the platform tracer.
package com.intellij.platform.diagnostic.telemetry.impl

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.StatusCode

inline fun <T> span(name: String, block: () -> T): T {
  val span = GlobalOpenTelemetry.getTracer("platform").spanBuilder(name).startSpan()
  try {
    return span.makeCurrent().use { block() }
  }
  catch (t: Throwable) {
    span.setStatus(StatusCode.ERROR)
    throw t
  }
  finally {
    span.end()
  }
}
