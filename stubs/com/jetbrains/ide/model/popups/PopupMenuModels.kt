// Stand-in for the shared protocol models of popup menus: the host fills a menu model with items; the
// client shows it, asks for previews and submenus, and calls back the item the user chooses.
package com.jetbrains.ide.model.popups

import com.jetbrains.ide.model.uiautomation.RdRichText
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ui.icons.IconModel
import com.jetbrains.rd.util.reactive.Property

/**
 * Items are plain data, nested through children and listed with a selected and a first visible
 * index, while the exchange runs through reactive members: the host sets items and isPrepared,
 * answers executeItem and previewItem, and fills a submenu request's submenu property. A preview
 * is either HTML or a file's text before and after the change.
 */
enum class RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }

enum class RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }

data class RdCustomizableIntentionActionProperties(val isShowIcon: Boolean,
                                                   val isSelectable: Boolean,
                                                   val isShowSubmenu: Boolean,
                                                   val tooltipText: String?)

data class RdPopupMenuModelItem(val id: Int,
                                val icon: IconModel?,
                                val selectedIcon: IconModel?,
                                val text: RdRichText,
                                val shortcut: RdRichText?,
                                val actionId: String?,
                                val description: String?,
                                val separatorText: String?,
                                val isChecked: Boolean,
                                val isEnabled: Boolean,
                                val hasSubmenu: Boolean,
                                val isSelected: Boolean,
                                val children: List<RdPopupMenuModelItem>,
                                val kind: RdPopupMenuItemKind,
                                val priority: RdPopupMenuItemPriority?,
                                val customizableProperties: RdCustomizableIntentionActionProperties?)

data class RdPopupMenuModelItems(val items: List<RdPopupMenuModelItem>, val selectedIndex: Int, val firstVisibleIndex: Int)

sealed class RdIntentionPreviewInfo

data class RdIntentionPreviewHtml(val html: String) : RdIntentionPreviewInfo()

data class RdIntentionPreviewDiff(val fileName: String, val originalText: String, val modifiedText: String) : RdIntentionPreviewInfo()

/** Where the client places the popup: at its default place. */
class RdDefaultPopupWindowContext

class RdPopupMenuModel(val adTexts: List<String>,
                       val windowContext: RdDefaultPopupWindowContext,
                       val title: String?,
                       val speedSearch: Boolean,
                       val closeOnExecute: Boolean) {
  val items = Property<RdPopupMenuModelItems?>(null)
  val executeItem = RdCall<Int, Boolean>()
  val previewItem = RdCall<Int, RdIntentionPreviewInfo?>()
  /** The client's request to open an item's submenu. */
  val expandSubmenu = Property<RdExpandSubmenuRequest?>(null)
  val isPrepared = Property(false)
}

class RdPopupSubmenuModel(val title: String?, val speedSearch: Boolean, val closeOnExecute: Boolean) {
  val items = Property<RdPopupMenuModelItems?>(null)
  val executeItem = RdCall<Int, Boolean>()
  val isPrepared = Property(false)
}

/** The host answers by setting [submenu]. */
class RdExpandSubmenuRequest(val expandedItem: Int) {
  val submenu = Property<RdPopupSubmenuModel?>(null)
}
