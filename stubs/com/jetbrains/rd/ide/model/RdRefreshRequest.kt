// Stand-in for the shared protocol's request to refresh the host's files.
package com.jetbrains.rd.ide.model

class RdRefreshRequest
