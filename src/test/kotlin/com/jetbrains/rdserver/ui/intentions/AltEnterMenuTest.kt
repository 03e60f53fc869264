/*
 * Tests the Alt+Enter intention menu for remote clients. AltEnterMenu turns CachedIntentions into
 * an RdPopupMenuModel whose items, kinds, priorities, icons, previews and submenus a client sees.
 * Its executeItem and expandSubmenu calls run intentions back in the matching editor and for the
 * matching client. Unit tests build the menu directly through menu, using a hand-made project and
 * guest session. The end-to-end tests go through ShowIntentionActionsHandler and read the popup
 * from the client's BeUiModel extension; withClients opens a real project with two joined clients.
 * RegisteredIntention is a singleton, so its invokedIn and markedFor values persist between tests
 * run in the same JVM.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.ProjectImpl
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Iconable
import com.intellij.psi.PsiFile
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdExpandSubmenuRequest
import com.jetbrains.ide.model.popups.RdIntentionPreviewHtml
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.BeUiModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.unattendedHost.connection.Client
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.connection.listenForGuests
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Graphics
import java.nio.file.Path
import javax.swing.Icon

/** A document whose text the tests' intention option edits. */
class EditedDocument(override var text: String) : Document(text)

/** The intention, also an action, that the tests' plugin.xml registers: available everywhere, it tells the editor that it ran in; its option marks the file and tells for whom. */
object RegisteredIntention : AnAction(), IntentionAction {
  override val text = "Registered"
  /**
   * Set by invoke to the editor it ran in. The first test compares it with the guest's editor.
   */
  var invokedIn: Editor? = null
  /**
   * Set by the option to ClientId.current at the moment the option runs, which shows whose context
   * the submenu choice executed in.
   */
  var markedFor: ClientId? = null
  override fun isAvailable(project: Project, editor: Editor?, file: PsiFile?) = true
  override fun invoke(project: Project, editor: Editor?, file: PsiFile?) { invokedIn = editor }
  /**
   * Preview sent to the client: the text wrapped in bold, which the tests match as
   * RdIntentionPreviewHtml.
   */
  override fun generatePreview(project: Project, editor: Editor, file: PsiFile): IntentionPreviewInfo = IntentionPreviewInfo.Html("<b>$text</b>")
  /**
   * A single option, which the menu offers as the item's submenu. Choosing it appends "!" to the
   * file's document, turning "text" into "text!". The cast requires the file to hold an
   * EditedDocument.
   */
  override val optionActions = listOf(object : IntentionAction {
    override val text = "Mark"
    override fun isAvailable(project: Project, editor: Editor?, file: PsiFile?) = true
    override fun invoke(project: Project, editor: Editor?, file: PsiFile?) {
      (file!!.document as EditedDocument).text += "!"
      markedFor = ClientId.current
    }
  })
}

/** The controller-only intention that the tests' plugin.xml registers. */
object RegisteredInspection : RunInspectionIntention("inspection")

/**
 * Each test gets a fresh project, lifetime, registered guest session, file and guest editor.
 * tearDown releases them in the order lifetime, guest, project.
 */
class AltEnterMenuTest {
  /**
   * A minimal intention that is always available and counts its invocations. It is open so tests
   * can override the preview or add interfaces.
   */
  private open class Action(override val text: String) : IntentionAction {
    var invoked = 0
    override fun isAvailable(project: Project, editor: Editor?, file: PsiFile?) = true
    override fun invoke(project: Project, editor: Editor?, file: PsiFile?) { invoked++ }
    override fun generatePreview(project: Project, editor: Editor, file: PsiFile): IntentionPreviewInfo = IntentionPreviewInfo.Html("<b>$text</b>")
  }

  /**
   * Adds a priority and a 2×2 icon, so the menu has values to fill into the item's priority and
   * icon fields.
   */
  private class Fix(text: String, override val priority: PriorityAction.Priority) : Action(text), PriorityAction, Iconable {
    override fun getIcon(flags: Int): Icon = object : Icon {
      override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) = g.fillRect(x, y, 2, 2)
      override fun getIconWidth() = 2
      override fun getIconHeight() = 2
    }
  }

  private val project = ProjectImpl(null)
  private val lifetime = LifetimeDefinition()
  /**
   * Registered with ClientSessionsManager at construction so that lookups by its ClientId find it.
   * It is disposed in tearDown.
   */
  private val guest = RemoteAppSessionImpl(ClientId("guest"), ClientType.GUEST, Protocol("guest")).also { ClientSessionsManager.registerSession(it) }
  private val file = PsiFile(project, EditedDocument("text"))
  /**
   * Created under the guest's ClientId so that the editor belongs to the guest. The tests rely on
   * this to check that execution happens in the guest's editor.
   */
  private val editor = ClientId.withClientId(guest.clientId) { Editor(file.document) }

  @AfterEach
  fun tearDown() {
    // Ends the menus created under lifetime before the guest session and the project they refer to
    // are disposed.
    lifetime.terminate()
    Disposer.dispose(guest)
    Disposer.dispose(project)
  }

  /**
   * Builds a menu for the guest's project session and the given editor, from a CachedIntentions
   * that fill populates. The editor parameter lets a test pass one whose document has no file.
   */
  private fun menu(editor: Editor = this.editor, fill: CachedIntentions.() -> Unit) =
    AltEnterMenu(ClientProjectSessionImpl(project, guest), editor).createModel(lifetime, CachedIntentions().apply(fill))

  /**
   * Joins the rich text parts into one plain label for comparison.
   */
  private val RdPopupMenuModelItem.plainText get() = text.parts.joinToString("") { it.text }

  @Test
  fun `Alt+Enter in a guest's editor shows the menu on the guest, and the item or option it chooses runs in that editor`() = runBlocking {
    // Registers the guest's project-level session as well as the app-level one from the field,
    // before the handler runs under the guest's ClientId.
    ClientSessionsManager.registerSession(ClientProjectSessionImpl(project, guest))
    ClientId.withClientId(guest.clientId) { ShowIntentionActionsHandler().invoke(project, editor, file) }
    // The handler publishes the menu into the popupMenu property of the guest protocol's BeUiModel
    // extension, and the test reads it back from there.
    val model = guest.protocol.getOrCreateExtension(BeUiModel::class) { BeUiModel() }.popupMenu.value!!
    val item = model.items.value!!.items.single()
    assertEquals("Registered", item.plainText)
    assertEquals("RegisteredIntention", item.actionId)
    // previewItem returns the bold HTML produced by generatePreview. executeItem returns true
    // after invoke has run in the guest's editor.
    assertEquals(RdIntentionPreviewHtml("<b>Registered</b>"), model.previewItem.startSuspending(item.id))
    assertTrue(model.executeItem.startSuspending(item.id))
    assertEquals(editor, RegisteredIntention.invokedIn)

    // The option list makes the item expandable. Setting the request fills request.submenu with a
    // model whose single entry is the Mark option.
    assertTrue(item.hasSubmenu)
    val request = RdExpandSubmenuRequest(item.id)
    model.expandSubmenu.set(request)
    val submenu = request.submenu.value!!
    assertTrue(submenu.executeItem.startSuspending(submenu.items.value!!.items.single().id))
    // The option appended "!" to the document, so "text" became "text!".
    assertEquals("text!", file.document.text)
  }

  @Test
  fun `builds the menu by group`() {
    // One error fix with HIGH priority and an icon, and one plain intention, so the item fields
    // differ between the two groups.
    val fix = Fix("Fix", PriorityAction.Priority.HIGH)
    val intention = Action("Intention")
    val model = menu {
      errorFixes += IntentionActionWithTextCaching(fix)
      intentions += IntentionActionWithTextCaching(intention)
    }
    // Items come out in group order, error fixes before intentions, and each is tagged with its
    // kind. The fix, which is a PriorityAction and Iconable, carries a priority and an icon.
    assertTrue(model.isPrepared.value)
    val (fixItem, intentionItem) = model.items.value!!.items
    assertEquals(listOf("Fix", "Intention"), listOf(fixItem.plainText, intentionItem.plainText))
    assertEquals(listOf(RdPopupMenuItemKind.ErrorFix, RdPopupMenuItemKind.Intention), listOf(fixItem.kind, intentionItem.kind))
    assertEquals(RdPopupMenuItemPriority.HIGH, fixItem.priority)
    assertNotNull(fixItem.icon)
  }

  @Test
  fun `unknown items are ignored`() = runBlocking {
    val model = menu { intentions += IntentionActionWithTextCaching(Action("Intention")) }
    // The id -1 matches no item. The expand request gets no submenu, execution still reports true,
    // and preview returns null.
    val request = RdExpandSubmenuRequest(-1)
    model.expandSubmenu.set(request)
    assertNull(request.submenu.value)
    assertTrue(model.executeItem.startSuspending(-1))
    assertNull(model.previewItem.startSuspending(-1))
  }

  /** Runs [block] with a project open in [dir] and the controller and a guest joined over the socket. */
  private fun withClients(dir: Path, block: (Project, List<ClientAppSession>) -> Unit) {
    // Opens the project, starts the guest listener and connects two clients named own and ann. The
    // first client acts as the controller and the second as the guest; cleanup closes the clients,
    // the host manager and the project.
    val project = ProjectManager.getInstance().loadAndOpenProject(dir.toString())!!
    val link = listenForGuests()
    val clients = listOf(Client(link, "own"), Client(link, "ann"))
    block(project, clients.map { it.session })
    clients.forEach { it.close() }
    UnattendedModeManagerImpl.getInstance().dispose()
    ProjectManager.getInstance().closeAndDispose(project)
  }

  /** Alt+Enter in a new editor of the [client]'s: the menu that its client is shown. */
  private fun altEnter(project: Project, client: ClientAppSession, file: PsiFile): RdPopupMenuModel {
    // A new editor is made on each call. The handler runs under the client's ClientId, so the menu
    // goes to that client.
    ClientId.withClientId(client.clientId) { ShowIntentionActionsHandler().invoke(project, Editor(file.document), file) }
    return client.protocol.getOrCreateExtension(BeUiModel::class) { BeUiModel() }.popupMenu.value!!
  }

  @Test
  fun `the controller's menu runs inspections, a guest's does not`(@TempDir dir: Path) = withClients(dir) { project, clients ->
    val menus = clients.map { client -> altEnter(project, client, PsiFile(project, Document("text"))).items.value!!.items.map { it.plainText } }
    // The controller sees RegisteredInspection's "inspection" item next to "Registered"; the guest
    // sees only "Registered".
    assertEquals(listOf(listOf("Registered", "inspection"), listOf("Registered")), menus)
  }

  @Test
  fun `a submenu option that a guest chooses runs for that guest`(@TempDir dir: Path) = withClients(dir) { project, (_, guest) ->
    val model = altEnter(project, guest, PsiFile(project, EditedDocument("text")))
    // the guest's expand request and its choice, as they come over its protocol
    val request = RdExpandSubmenuRequest(model.items.value!!.items.single().id)
    model.expandSubmenu.set(request)
    val submenu = request.submenu.value!!
    // The option records ClientId.current, which must equal the guest's id. This shows the choice
    // ran in the guest's context.
    assertTrue(runBlocking { submenu.executeItem.startSuspending(submenu.items.value!!.items.single().id) })
    assertEquals(guest.clientId, RegisteredIntention.markedFor)
  }

  @Test
  fun `a wrapped action gives its priority, a customizable one its properties`() {
    // An IntentionActionDelegate takes its priority from the delegate Fix (BOTTOM), since its own
    // class declares none.
    val wrapped = object : Action("Wrapped"), IntentionActionDelegate {
      override val delegate: IntentionAction = Fix("Fix", PriorityAction.Priority.BOTTOM)
    }
    // The flags and tooltip are copied into RdCustomizableIntentionActionProperties in the order
    // showIcon, selectable, showSubmenu, tooltip. The item gets no priority.
    val customizable = object : Action("Customizable"), CustomizableIntentionAction {
      override val isShowIcon = false
      override val isSelectable = true
      override val isShowSubmenu = false
      override val tooltipText = "tip"
    }
    val (wrappedItem, customizableItem) = menu {
      // Uses the gutter and notification groups. The wrapped item comes first and is tagged
      // Gutter.
      gutters += IntentionActionWithTextCaching(wrapped)
      notifications += IntentionActionWithTextCaching(customizable)
    }.items.value!!.items
    assertEquals(RdPopupMenuItemPriority.BOTTOM, wrappedItem.priority)
    assertEquals(RdPopupMenuItemKind.Gutter, wrappedItem.kind)
    assertNull(customizableItem.priority)
    assertEquals(RdCustomizableIntentionActionProperties(false, true, false, "tip"), customizableItem.customizableProperties)
  }

  @Test
  fun `nothing runs without a file or with a released editor, and a preview the client cannot show is none`() = runBlocking {
    val action = object : Action("Intention") {
      // An EMPTY preview is one the client cannot show, so previewItem returns null for it.
      override fun generatePreview(project: Project, editor: Editor, file: PsiFile) = IntentionPreviewInfo.EMPTY
    }
    val fill: CachedIntentions.() -> Unit = { intentions += IntentionActionWithTextCaching(action) }
    // This editor is over a fresh Document that has no PsiFile, so executeItem returns false and
    // nothing runs.
    val noFile = menu(editor = Editor(Document("")), fill = fill)
    assertFalse(noFile.executeItem.startSuspending(noFile.items.value!!.items.single().id))

    val model = menu(fill = fill)
    val id = model.items.value!!.items.single().id
    assertNull(model.previewItem.startSuspending(id))
    // After the editor is released, execution still reports true, but invoke is not called and
    // invoked stays 0.
    editor.release()
    assertTrue(model.executeItem.startSuspending(id))
    assertEquals(0, action.invoked)
  }
}
