package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposable
import com.intellij.openapi.util.Key
import com.intellij.platform.split.connection.C.C.S.SocketConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.coroutines.ConfirmationService
import com.jetbrains.rdserver.ports.PortNumber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.security.SecureRandom
import java.util.Base64

/** Puts the host in unattended mode: it listens for clients on a port and hands out the link to join it. */
class UnattendedModeManagerImpl(private val coroutineScope: CoroutineScope) : Disposable {
  /** Where the host listens (host name and port) and the token a client joins with. */
  class ConnectionDetails(val address: Pair<String, Int>, val joinToken: String)

  @Volatile
  var isUnattendedMode: Boolean = false
    private set

  @Volatile
  private var details: ConnectionDetails? = null
  private var listening: LifetimeDefinition? = null

  fun setUnattendedMode(value: Boolean) {
    isUnattendedMode = value
  }

  /**
   * Listens on [port] of [address] (all addresses when null) and makes a new join token; each client that connects is handed
   * to the [ConfirmationService] until the host stops listening, which ends their connections.
   */
  @Synchronized
  fun initUnattendedMode(address: InetAddress?, port: PortNumber): ConnectionDetails {
    listening?.terminate()
    val socket = ServerSocket(port.number, 50, address)
    val lifetime = LifetimeDefinition().also { listening = it }
    lifetime.onTermination { socket.close() }
    val host = socket.inetAddress.takeUnless { it.isAnyLocalAddress }?.hostAddress ?: InetAddress.getLocalHost().hostName
    val token = ByteArray(24).also { SecureRandom().nextBytes(it) }
    return ConnectionDetails(host to socket.localPort, Base64.getUrlEncoder().withoutPadding().encodeToString(token)).also {
      details = it
      coroutineScope.launch(Dispatchers.IO) { acceptClients(socket, lifetime, it.joinToken) }
    }
  }

  private suspend fun acceptClients(socket: ServerSocket, lifetime: Lifetime, joinToken: String) = coroutineScope {
    while (true) {
      val connection = try { SocketConnection(socket.accept(), joinToken) } catch (e: IOException) { break }
      launch { service<ConfirmationService>().handleConnection(lifetime.createNested(), connection) }
    }
  }

  /** The link that a client joins the host with, once the host listens. */
  fun remoteDevDirectLink(): String? = details?.let { "tcp://${it.address.first}:${it.address.second}#token=${it.joinToken}" }

  fun openProject(path: String): Project =
    checkNotNull(ProjectManager.getInstance().loadAndOpenProject(path)) { "Cannot open the project at $path" }

  @Synchronized
  override fun dispose() {
    listening?.terminate()
  }

  companion object {
    @JvmField
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String> = Key.create("UNATTENDED_HOST_PROJECT_LINK")

    /** Whether every project the host opens is trusted, from the "remoteDev.trustAllProjects" setting. */
    val shouldTrustAllProjects: Boolean
      get() = System.getProperty("remoteDev.trustAllProjects").toBooleanWithNumerics() == true

    fun getInstance(): UnattendedModeManagerImpl = service()

    /** "true"/"false" in any case, or a number (0 is false): the value as a boolean, or null for anything else. */
    @JvmName("toBooleanWithNumericsOf")
    fun toBooleanWithNumerics(value: String?): Boolean? = value.toBooleanWithNumerics()

    fun String?.toBooleanWithNumerics(): Boolean? {
      val text = this?.trim() ?: return null
      return text.lowercase().toBooleanStrictOrNull() ?: text.toLongOrNull()?.let { it != 0L }
    }
  }
}
