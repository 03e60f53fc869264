/*
 * Turns the cached intentions at the editor caret into a remote popup menu model and serves that
 * model's execute, preview and submenu requests. createModel converts every supported action into
 * a model item and gives it a fresh id from the shared counter. Each id is recorded in itemsById
 * and actionsById, and the callbacks later look the action up there by id. createModel must
 * therefore run before any request arrives. A small companion string table, unpacked once when the
 * class loads, supplies the debug and trace log texts.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdExpandSubmenuRequest
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper

import java.util.concurrent.atomic.AtomicInteger
import javax.swing.Icon

private val LOG = logger<AltEnterMenu>()
/**
 * One counter at file level serves every AltEnterMenu instance, so item ids are distinct across
 * menus; incrementAndGet makes the first id 1.
 */
private val idCounter = AtomicInteger()

class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {
  companion object {
    // per-position masks applied while unpacking the string table
    private val UNPACK_KEYS = intArrayOf(102, 117, 96, 21, 77, 61, 94)

    // key base for an entry, selected by its first character
    private val SUBSTITUTION = intArrayOf(
      78, 251, 48, 52, 13, 109, 39, 57, 175, 36,
      226, 197, 1, 229, 146, 34, 173, 99, 125, 245,
      5, 44, 83, 141, 180, 225, 25, 62, 113, 248,
      4, 142, 53, 120, 133, 139, 40, 185, 144, 12,
      237, 107, 147, 233, 121, 240, 123, 241, 38, 207,
      213, 108, 129, 214, 152, 35, 128, 104, 138, 174,
      228, 126, 61, 117, 67, 230, 253, 81, 177, 148,
      210, 149, 219, 193, 46, 242, 2, 181, 32, 21,
      155, 73, 15, 222, 106, 218, 16, 246, 71, 74,
      134, 158, 127, 45, 201, 217, 202, 50, 22, 188,
      172, 64, 118, 192, 220, 232, 17, 168, 154, 6,
      105, 20, 190, 151, 212, 131, 29, 160, 27, 72,
      93, 132, 91, 145, 124, 165, 89, 171, 58, 204,
      215, 111, 254, 30, 24, 86, 23, 191, 92, 115,
      43, 150, 0, 112, 14, 243, 55, 63, 164, 26,
      244, 114, 102, 77, 96, 84, 167, 186, 239, 65,
      135, 162, 7, 198, 195, 33, 85, 116, 56, 49,
      28, 235, 19, 70, 206, 183, 11, 94, 194, 80,
      211, 196, 103, 68, 3, 98, 59, 101, 66, 137,
      224, 88, 41, 110, 250, 76, 100, 119, 10, 136,
      203, 176, 82, 238, 234, 97, 170, 157, 95, 209,
      31, 37, 179, 178, 54, 130, 223, 75, 199, 189,
      200, 227, 221, 18, 51, 140, 42, 47, 187, 9,
      236, 143, 8, 205, 163, 79, 182, 252, 249, 231,
      208, 166, 184, 90, 60, 161, 169, 159, 216, 156,
      122, 255, 247, 153, 87, 69
    )

    /**
     * Both arrays share the same indexing: encodedStrings is filled by unpack in init, and
     * decodedStrings caches what decodeString produces for each slot.
     */
    private val encodedStrings = arrayOfNulls<String>(19)
    private val decodedStrings = arrayOfNulls<String>(19)

    init {
      // placeholder tables, the strings are hidden: 1 entry, then 18 (first length, then one length char and one char each)
      val next = unpack("\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 7, 4, 0)
      // The first call stores a single entry, because its literal length equals firstLength, and
      // returns 1, so this call keeps filling from index 1; all entries together must fit the 19
      // slots.
      unpack("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 31, 78, next)
    }

    // splits a packed literal into length-prefixed entries and unmasks each of them
    private fun unpack(packed: String, firstLength: Int, mask: Int, startIndex: Int): Int {
      // Reads an entry of `length` chars, unmasks it, stores it at count and advances; if input
      // remains, the next char gives the next entry's length, and the loop returns the index after
      // the last entry written.
      var count = startIndex
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // The key position i restarts at 0 for every entry, so the seven UNPACK_KEYS repeat
          // within each entry, combined with the per-call mask.
          chars[i] = (chars[i].code xor (mask xor UNPACK_KEYS[i % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    // resolves an entry of the string table, caching the result
    private fun decodeString(selector: Int, keyBits: Int, seed: Int): String {
      // The selector and seed pick the slot; the result must land in 0..18, or the array access
      // throws.
      val index = (selector xor seed xor 0x471c) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first char's low byte picks the base, and since SUBSTITUTION has 256 values every byte
      // value has one.
      val base = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = keyBits xor seed
      // Subtracting base wraps into 0..255, so a low byte of 10 with base 20 gives 246 as the key.
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) evenKey += 256
      // The odd-position key comes from the second byte of keyBits xor seed, wrapped the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 (key 1 becomes 32) and mixes in the char just
          // produced, so each char depends on the ones before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Caching means later calls with the same slot return at once and skip the key derivation.
      decodedStrings[index] = decoded
      return decoded
    }
  }

  // Only top-level items from CachedIntentions are stored here, with their option actions and fix
  // offset; entries are added but never removed.
  private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
  // Holds every converted item, including inline children and submenu entries, so execute and
  // preview work for all of them.
  private val actionsById = mutableMapOf<Int, IntentionAction>()

  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    // setup default popup menu model
    val model = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), null, true, true).apply {

      // convert items and set into the model
      val modelItems = convertItems(cachedIntentions, session)
      items.set(RdPopupMenuModelItems(modelItems, 0, 0))

      // setup callbacks to handle user input
      executeItem.setSuspendPreserveClientId { lt, itemId -> executeItem(lt, itemId) }
      previewItem.setSuspendPreserveClientId { lt, itemId -> previewItem(lt, itemId) }

      // on submenu request, prepare, store and send its model
      expandSubmenu.viewNotNull(lifetime) { _, request: RdExpandSubmenuRequest ->
        val cache = itemsById[request.expandedItem]
        if (cache != null) {
          LOG.debug(decodeString(1885784277, 1885769950, 1885769671) + request.expandedItem)
          val submenu = RdPopupSubmenuModel(null, true, true)
          submenu.items.set(
            RdPopupMenuModelItems(
              convertItems(cache.optionActions, session),
              0,
              0
            )
          )
          // The submenu gets an execute handler but no preview handler.
          submenu.executeItem.setSuspendPreserveClientId { lt, itemId -> executeItem(lt, itemId) }
          // Items and the handler are set before isPrepared, so the submenu is complete when it is
          // flagged ready.
          submenu.isPrepared.set(true)
          request.submenu.set(submenu)
        }
        else {
          // Submenu and child items are absent from itemsById, so their expansion requests end
          // here.
          LOG.debug(decodeString(1885784267, -1885791092, 1885769671) + request.expandedItem)
        }
      }

      isPrepared.set(true)
    }

    return model
  }

  // Returns true when the item is gone or the lifetime, project or editor is dead, false when dumb
  // mode blocks the action or no PSI file is found, and otherwise the invocation result.
  private suspend fun executeItem(lifetime: Lifetime, itemId: Int): Boolean {
    val action = actionsById[itemId] ?: return true // item is removed == considered executed

    // Hints are hidden before any check, so they close even when the action then does not run.
    HintManager.getInstance().hideAllHints()

    // some checks
    if (lifetime.isNotAlive) return true
    if (session.project.isDisposed) return true
    if (editor.isDisposed) return true

    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return false
    // The read waits for committed documents so the PSI file matches the editor text.
    val psiFile = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false
    return BackendFeelLuckyUiHelper.getInstance(session.appSession).executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(action)) {
      // Once invocation starts it runs inside a non-cancelable section.
      Cancellation.withNonCancelableSection().use {
        ShowIntentionActionsHandler.chooseActionAndInvoke(psiFile, editor, action, action.text)
      }
    }
  }

  // Gives null for every early exit and whenever the preview result does not convert.
  private suspend fun previewItem(lifetime: Lifetime, itemId: Int): RdIntentionPreviewInfo? {
    val action = actionsById[itemId] ?: return null

    HintManager.getInstance().hideAllHints()
    // some checks
    if (lifetime.isNotAlive) return null
    if (session.project.isDisposed) return null
    if (editor.isDisposed) return null

    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return null

    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      val psiFile = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null
      // Submenu and child items have no itemsById entry and get -1 as the offset.
      val fixOffset = itemsById[itemId]?.fixOffset ?: -1

      val info = IntentionPreviewComputable(session.project, action, psiFile, editor, fixOffset).call()

      val res = info.toRd()

      // The trace line records the preview info's class name and value when its conversion gives
      // null.
      if (res == null && LOG.isTraceEnabled)
        LOG.trace(decodeString(952353989, -952350987, 952337352) + info::class.java.simpleName +
                  decodeString(952353990, -952346168, 952337352) + info)

      res
    }
  }

  // Unsupported actions are filtered out before conversion, so they get no id.
  private fun convertItems(cachedIntentions: CachedIntentions, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    fun getKind(action: IntentionActionWithTextCaching): RdPopupMenuItemKind =
      when {
        // The first matching category wins, so an action listed under both errorFixes and
        // intentions becomes ErrorFix.
        action in cachedIntentions.errorFixes -> RdPopupMenuItemKind.ErrorFix
        action in cachedIntentions.inspectionFixes -> RdPopupMenuItemKind.InspectionFix
        action in cachedIntentions.intentions -> RdPopupMenuItemKind.Intention
        action in cachedIntentions.gutters -> RdPopupMenuItemKind.Gutter
        action in cachedIntentions.notifications -> RdPopupMenuItemKind.Notification
        else -> RdPopupMenuItemKind.Other
      }

    return cachedIntentions.allActions
      .filter { isSupported(it.action, session) }
      .map { convertItem(it, cachedIntentions.getIcon(it), getKind(it), session) }
  }

  // Delegates are unwrapped first; an action that is not a PriorityAction has no priority.
  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? =
    (IntentionActionDelegate.unwrap(intention) as? PriorityAction)?.let {
      when (it.priority) {
        PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
        PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
        PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
        PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
        PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
      }
    }

  // Registers the item in both maps under one fresh id before building its model.
  private fun convertItem(item: IntentionActionWithTextCaching, icon: Icon?, kind: RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
    val itemId = idCounter.incrementAndGet()
    itemsById[itemId] = item
    val intention = item.action
    actionsById[itemId] = intention

    // The item's option actions are passed along and become its inline children.
    return doConvertItem(intention, itemId, icon, item.optionActions, kind, session)
  }

  private fun doConvertItem(intention: IntentionAction, itemId: Int, icon: Icon?,
                                    children: List<IntentionAction>, kind: RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
    // Presentation flags and tooltip are sent only for CustomizableIntentionAction.
    val customizableProperties = if (intention is CustomizableIntentionAction) RdCustomizableIntentionActionProperties(intention.isShowIcon, intention.isSelectable, intention.isShowSubmenu, intention.tooltipText) else null

    return RdPopupMenuModelItem(itemId,
                                icon?.toModel(),
                                null,
                                intention.text.toRichAttributedText(),
                                IntentionActionWithTextCaching.getShortcutSet(intention)?.let { shortcutSet ->
                                  getStringPresentation(shortcutSet)?.firstOrNull()?.toRichAttributedText()
                                },
                                tryGetActionId(intention),
                                null,
                                null,
                                false,
                                true,
                                children.isNotEmpty(),
                                false,
                                convertItems(children, session),
                                kind,
                                getPriority(intention),
                                customizableProperties)
  }

  // Gives null when the intention is not an AnAction or the ActionManager has no id for it.
  private fun tryGetActionId(intention: IntentionAction): String? =
    (intention as? AnAction)?.let {
      ActionManager.getInstance().getId(it)
    }

  private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> =
    intentions
      .filter { isSupported(it, session) }
      .map { convertItem(it, emptyList(), session) }

  private fun convertItem(intention: IntentionAction, children: List<IntentionAction>, session: ClientProjectSession): RdPopupMenuModelItem {
    // Only Iconable actions have an icon, asked for with flags 0.
    val icon = (intention as? Iconable)?.getIcon(0)
    val itemId = idCounter.incrementAndGet()
    actionsById[itemId] = intention
    return doConvertItem(intention, itemId, icon, children, RdPopupMenuItemKind.Other, session)
  }

  // A controller session keeps every action, while other sessions lose RunInspectionIntention
  // entries.
  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean =
    (projectSession.isController) || (action !is RunInspectionIntention)
}
