// Stand-in for the IDE host's cancellation exception.
package com.intellij.openapi.progress

import com.intellij.openapi.diagnostic.ControlFlowException
import java.util.concurrent.CancellationException

class ProcessCanceledException : CancellationException(), ControlFlowException
