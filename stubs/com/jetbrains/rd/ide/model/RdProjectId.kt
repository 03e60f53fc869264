// Stand-in for the shared protocol model of a project id: the id under which clients know a project.
package com.jetbrains.rd.ide.model

data class RdProjectId(val id: Int)
