// Stand-in for the IDE host's client sessions: one application session per connected client (and
// one for the local user), one project session per client and open project; each is a service
// container for the services registered with a matching "client" attribute.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.ComponentManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList

enum class ClientType { LOCAL, CONTROLLER, GUEST }

enum class ClientKind(private val matching: (ClientType) -> Boolean) {
  LOCAL({ it == ClientType.LOCAL }),
  CONTROLLER({ it == ClientType.CONTROLLER }),
  GUEST({ it == ClientType.GUEST }),
  REMOTE({ it != ClientType.LOCAL }),
  ALL({ true });

  fun matches(type: ClientType): Boolean = matching(type)
}

interface ClientSession : ComponentManager {
  val clientId: ClientId
  val type: ClientType
  val name: String get() = clientId.value
  val isRemote: Boolean get() = type != ClientType.LOCAL
  val isController: Boolean get() = type == ClientType.CONTROLLER
  val isGuest: Boolean get() = type == ClientType.GUEST
}

interface ClientAppSession : ClientSession {
  val projectSessions: List<ClientProjectSession> get() = ClientSessionsManager.getProjectSessions(this)
}

interface ClientProjectSession : ClientSession {
  val project: Project
  val appSession: ClientAppSession
}

open class ClientAppSessionImpl(override val clientId: ClientId, override val type: ClientType)
  : ComponentManagerImpl("applicationService", { ClientKind.valueOf(it.uppercase()).matches(type) }), ClientAppSession {
  override val constructorArguments: List<Any> get() = listOf(this, ApplicationManager.getApplication())
  override fun toString(): String = "ClientAppSession($clientId, $type)"
}

open class ClientProjectSessionImpl(override val project: Project, override val appSession: ClientAppSession)
  : ComponentManagerImpl("projectService", { ClientKind.valueOf(it.uppercase()).matches(appSession.type) }), ClientProjectSession {
  override val clientId: ClientId get() = appSession.clientId
  override val type: ClientType get() = appSession.type
  override val constructorArguments: List<Any> get() = listOf(this, project, appSession, ApplicationManager.getApplication())
  override fun toString(): String = "ClientProjectSession($clientId, ${project.name})"
}

/** Keeps the sessions that the host registered; a session leaves when it is disposed. */
object ClientSessionsManager {
  private val appSessions = CopyOnWriteArrayList<ClientAppSession>()
  private val projectSessions = CopyOnWriteArrayList<ClientProjectSession>()
  private val localSession by lazy { ClientAppSessionImpl(ClientId.localId, ClientType.LOCAL).also { registerSession(it) } }

  fun registerSession(session: ClientSession) {
    val list = if (session is ClientProjectSession) projectSessions else appSessions
    @Suppress("UNCHECKED_CAST")
    (list as MutableList<ClientSession>).add(session)
    val parent = if (session is ClientProjectSession) session.project else ApplicationManager.getApplication()
    Disposer.register(parent, session)
    Disposer.register(session) { list.remove(session) }
  }

  @JvmStatic
  fun getAppSessions(kind: ClientKind): List<ClientAppSession> = allAppSessions().filter { kind.matches(it.type) }

  @JvmStatic
  fun getAppSession(clientId: ClientId = ClientId.current): ClientAppSession? = allAppSessions().firstOrNull { it.clientId == clientId }

  @JvmStatic
  fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> =
    projectSessions.filter { it.project == project && kind.matches(it.type) }

  internal fun getProjectSessions(appSession: ClientAppSession): List<ClientProjectSession> =
    projectSessions.filter { it.appSession == appSession }

  private fun allAppSessions(): List<ClientAppSession> = listOf(localSession) + appSessions.filter { it !== localSession }
}

val Application.currentSession: ClientAppSession get() = ClientSessionsManager.getAppSession() ?: ClientSessionsManager.getAppSession(ClientId.localId)!!

object ClientSessionsUtil {
  @JvmStatic
  fun forEachSession(application: Application, kind: ClientKind, action: (ClientAppSession) -> Unit) =
    ClientSessionsManager.getAppSessions(kind).forEach { session -> ClientId.withClientId(session.clientId) { action(session) } }

  suspend fun forEachSessionSuspending(application: Application, kind: ClientKind, action: suspend (ClientAppSession) -> Unit) {
    for (session in ClientSessionsManager.getAppSessions(kind)) action(session)
  }
}
