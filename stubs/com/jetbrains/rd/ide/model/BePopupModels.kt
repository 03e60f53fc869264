// Stand-in for the client's popup models: balloons, list popups, where they show, and the model
// that holds those the client shows, with its popup menu (the Alt+Enter menu).
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeSize
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

enum class BePopupPosition { Above, Below, Left, Right }

abstract class BePopupPositionContext

data class BePopupPositionPointContext(val x: Int, val y: Int, val preferredPosition: BePopupPosition?) : BePopupPositionContext()

data class BePopupPositionEditorContext(val textControlId: TextControlId, val preferredPosition: BePopupPosition?) : BePopupPositionContext()

data class BeEditorAnchor(val lineNumber: Int, val characterIndex: Int, val leansForward: Boolean)

data class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId,
                                              val preferredPosition: BePopupPosition?) : BePopupPositionContext()

data class BePopupPositionEditorGutterContext(val lineNumber: Int, val textControlId: TextControlId,
                                              val preferredPosition: BePopupPosition?) : BePopupPositionContext()

class BeBalloonSettings {
  val title = Property<String?>(null)
}

/** A balloon on the client; the client fires [hideWithResult] when the user closes it. */
class BeBalloon(val content: BeBehaviorControl, val settings: BeBalloonSettings) {
  val context = Property<BePopupPositionContext?>(null)
  val hideWithResult = Signal<Boolean>()
  val updateLayout = Signal<Unit>()
}

data class BeFont(val family: String, val size: Int, val style: Int)

class BeListPopupSettings(
  val title: String?,
  val adText: String?,
  val footer: BeControl?,
  val leftToolbar: BeControl?,
  val rightToolbar: BeControl?,
  val requestFocus: Boolean,
  val resizable: Boolean,
  val movable: Boolean,
  val modal: Boolean,
  val pinnable: Boolean,
  val dimensionServiceKey: String?,
  val useKeyForXYLocation: Boolean,
  val minimumSize: BeSize?,
  val cancelKeyEnabled: Boolean,
  val cancelOnClickOutside: Boolean,
  val cancelOnWindowDeactivation: Boolean,
  val cancelOnOtherWindowOpen: Boolean,
)

class BeListPopupItem(val presentation: BeControl, val filterText: String?)

/** The items of a list popup; the client sets [selectedIndex] and fires [choose] with the chosen indices. */
class BeListContent(
  val items: List<BeListPopupItem>,
  val filterAlwaysVisible: Boolean,
  val autoSelectIfEmpty: Boolean,
  val scrollToSelection: Boolean,
  val closeOnEnter: Boolean,
  val autoselectOnMove: Boolean,
  val font: BeFont?,
) {
  val selectedIndex = Property(-1)
  val choose = Signal<List<Int>>()
}

/** A list popup on the client; the client fires [cancel] to close it and [pin] to pin it. */
class BeListPopup(val settings: BeListPopupSettings, val content: BeListContent) {
  val context = Property<BePopupPositionContext?>(null)
  val cancel = Signal<Unit>()
  val pin = Signal<Unit>()
}

/** The popups that the client shows, by id. */
class BeUiModel {
  val beBalloons = ViewableMap<Int, BeBalloon>()
  val bePopups = ViewableMap<Int, BeListPopup>()
  val popupMenu = Property<RdPopupMenuModel?>(null)
}
