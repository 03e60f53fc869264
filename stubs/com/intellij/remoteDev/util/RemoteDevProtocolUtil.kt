// Stand-in for the IDE host's remote development links: the connection details of an SSH join
// link as URL parameters, and the HTTP and gateway links that carry them.
package com.intellij.remoteDev.util

import java.net.URLEncoder

class SshLinkConnectionDetails(val idePath: String, val projectPath: String, val host: String?, val port: Int, val user: String?) {
  fun toParams(): Map<String, String> = linkedMapOf("type" to "ssh", "host" to (host ?: ""), "port" to port.toString(),
                                                    "user" to (user ?: ""), "projectPath" to projectPath, "idePath" to idePath)
}

object RemoteDevProtocolUtil {
  @JvmStatic
  fun createHttpUrl(params: Map<String, String>): String = "http://${params["host"]}/remote-dev#" + fragment(params)

  @JvmStatic
  fun createGatewayUrl(params: Map<String, String>): String = "gateway://connect#" + fragment(params)

  private fun fragment(params: Map<String, String>): String =
    params.entries.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, Charsets.UTF_8) }
}
