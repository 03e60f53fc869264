// Stand-in for the shared protocol models of patches: the changes that the backend sends a client at once.
package com.jetbrains.rd.ide.model

abstract class RdPatchItem

data class RdPatch(val items: List<RdPatchItem>)
