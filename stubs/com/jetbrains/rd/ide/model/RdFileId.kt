// Stand-in for the shared protocol model of a file id: the id under which a client knows a file.
package com.jetbrains.rd.ide.model

data class RdFileId(val id: Int)
