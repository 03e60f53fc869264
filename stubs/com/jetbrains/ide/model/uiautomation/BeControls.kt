// Stand-in for the client's UI automation models: the controls that the client draws, with the
// reactive members the backend sets and the client answers through.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList

/**
 * Every control gets reactive visibility, state, id, size-limit and shortcut properties from
 * BeControl. Subclasses add text, a validation state, or list values with a selected index
 * starting at -1. BeTreeGrid hangs its lines under a fakeRoot line that has no cells.
 */
enum class ControlVisibility { Visible, Hidden }

data class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

data class BeSize(val width: Int, val height: Int)

abstract class BeBorder

class BeEmptyBorder : BeBorder()

data class BeTitledBorder(val title: String, val thickness: Int, val margin: BeMargin) : BeBorder()

/** A key combination that the client reports through [action] while the control has the focus. */
class BeCustomShortcut(val keys: List<String>, val consume: Boolean) {
  val action = Signal<Unit>()
}

abstract class BeControl {
  val visible = Property(ControlVisibility.Visible)
  val enabled = Property(true)
  val focusable = Property(true)
  val tooltip = Property<String?>(null)
  val controlId = Property("")
  val dataId = OptProperty<Any>()
  val margin = Property<BeMargin?>(null)
  val border = Property<BeBorder?>(null)
  val preferredSize = Property<BeSize?>(null)
  val minSize = Property<BeSize?>(null)
  val maxSize = Property<BeSize?>(null)
  val customShortcuts = ViewableList<BeCustomShortcut>()
}

abstract class BeAbstractText : BeControl() {
  val shortcutIndex = Property(-1)
}

class BeLabel(val needTemplateChild: Boolean = true) : BeAbstractText() {
  val text = Property("")
}

data class BeTextPart(val text: String, val foreground: Int?)

data class BeRichTextModel(val parts: List<BeTextPart>)

class BeRichText : BeAbstractText() {
  val text = Property(BeRichTextModel(emptyList()))
}

enum class ValidationStates { validationPassed, validationWarning, validationError }

enum class ValidationStyle { Border, InnerBorder }

class ValidationResult(val state: ValidationStates)

abstract class BeControlWithValidationOnProperty : BeControl() {
  val validationResult = Property(ValidationResult(ValidationStates.validationPassed))
  val validationStyle = Property(ValidationStyle.Border)
}

class BeTextBox : BeControlWithValidationOnProperty() {
  val text = Property("")
}

class BeComboBox : BeControlWithValidationOnProperty() {
  val values = ViewableList<BeControl>()
  val selectedIndex = Property(-1)
}

class BeEditorComboBox(val editor: BeControl) : BeControlWithValidationOnProperty() {
  val values = ViewableList<BeControl>()
  val selectedIndex = Property(-1)
}

class BeGrid(val items: List<BeControl>) : BeControl()

/** Wraps a control with behaviour that the client reports, such as a double click. */
class BeBehaviorControl(val content: BeControl) : BeControl() {
  val doubleClick = Signal<Unit>()
}

enum class BeScrollSettings { AUTOSCROLL_TO_SELECTION }

class BeTreeGridConfiguration {
  val autoScroll = Property<BeScrollSettings?>(null)
}

class BeTreeGridLine(val cells: List<BeControl>) {
  val isSelected = Property(false)
  val children = ViewableList<BeTreeGridLine>()
}

class BeTreeGrid : BeControl() {
  val fakeRoot = BeTreeGridLine(emptyList())
  val configuration = BeTreeGridConfiguration()
}
