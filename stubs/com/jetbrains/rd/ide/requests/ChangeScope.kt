// Stand-in for the rd platform's change scope: where a request's changes go on their way to the client.
package com.jetbrains.rd.ide.requests

import com.jetbrains.rd.ide.model.RdPatchItem

fun interface ChangeScope {
  fun pushChange(change: RdPatchItem)
}
