/*
 * Helpers that turn Swing component state into Be model controls. They copy visibility, enabled,
 * focus and tooltip state, turn borders and insets into margins or titled borders, carry explicit
 * size constraints in popup and tree-grid contexts, and set text with mnemonic handling. Other
 * helpers send a synthetic left click to a component and decide whether a component sits in a
 * modal or modal-like window. A few string constants come from decryptString, which decodes
 * entries of a table that the init block fills and caches each result in a parallel array.
 */
package com.jetbrains.rdserver.ui.converters.utils

import com.intellij.codeInsight.codeVision.ui.popup.layouter.getCenter
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.ClickListener
import com.intellij.ui.border.IdeaTitledBorder
import com.intellij.ui.border.NamedBorder
import com.intellij.util.ui.JBInsets
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.ArgumentPacker
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTitledBorder
import com.jetbrains.ide.model.uiautomation.ControlVisibility
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withPreferredSize
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext

import java.awt.Color
import java.awt.Component
import java.awt.Dialog
import java.awt.Dimension
import java.awt.Insets
import java.awt.Point
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import java.lang.reflect.InvocationTargetException

import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities
import javax.swing.plaf.UIResource

import org.jetbrains.annotations.Nls

internal object ComponentConverterUtil {

  /**
   * Takes a one-time snapshot of the component's state; later changes to the component are not
   * propagated by this method.
   */
  fun BeControl.initDefaultProperties(
    component: JComponent,
    invisibleState: ControlVisibility = ControlVisibility.Hidden,
  ) {
    visible.set(component.getControlVisibility(invisibleState))
    enabled.set(component.isEnabled)
    focusable.set(component.isFocusable)
    tooltip.set(component.toolTipText)
  }

  /**
   * Only the component's own isVisible flag is checked, not its ancestors', so a visible child of
   * a hidden panel still yields Visible.
   */
  fun Component.getControlVisibility(
    invisibleState: ControlVisibility = ControlVisibility.Hidden
  ): ControlVisibility {
    if (!isVisible) {
      return invisibleState
    }
    return ControlVisibility.Visible
  }

  /**
   * NOTE: This just checks for all zeros.
   */
  fun Insets.isEmpty(): Boolean {
    return left == 0 && top == 0 && right == 0 && bottom == 0
  }

  /**
   * Returns the same control when all four insets are zero. JBInsets values are descaled through
   * BeUtil.descale; plain Insets values are used as they are.
   */
  fun BeControl.withMargin(insets: Insets): BeControl {
    if (insets.isEmpty()) {
      return this
    }
    val margin = if (insets is JBInsets) {
      BeMarginsBuilder.margin(
        left = BeUtil.descale(insets.left),
        top = BeUtil.descale(insets.top),
        right = BeUtil.descale(insets.right),
        bottom = BeUtil.descale(insets.bottom),
      )
    }
    else {
      BeMarginsBuilder.margin(
        left = insets.left,
        top = insets.top,
        right = insets.right,
        bottom = insets.bottom,
      )
    }
    return withMargin(margin)
  }

  /**
   * Unlike withMargin, this never descales and still builds a margin when every inset is zero.
   */
  fun Insets.toBeMargin(): BeMargin {
    return BeMarginsBuilder.margin(
      left = left,
      top = top,
      right = right,
      bottom = bottom,
    )
  }

  /**
   * The receiver string becomes the label text verbatim; no mnemonic processing is applied here.
   */
  fun String.toBeLabel(): BeLabel {
    return BeLabel(needTemplateChild = false).apply {
      text.set(this@toBeLabel)
    }
  }

  /**
   * Returns true if the border of this component should be left unconverted.
   */
  private fun Component.doNotConvertBorder(conversionContext: BeConversionContext): Boolean {
    // Toolbars and editor components always keep their border unconverted, a JTree only inside a
    // scroll pane, and any hidden component inside a tree grid.
    if (this is ActionToolbar) return true
    if (this is EditorComponentImpl) return true
    if (this is JTree) return conversionContext == BeConversionContext.SCROLL_PANE
    if (!isVisible && conversionContext == BeConversionContext.TREE_GRID) return true

    return false
  }


  fun BeControl.withBorder(
    component: JComponent,
    conversionContext: BeConversionContext,
  ): BeControl {
    if (component.doNotConvertBorder(conversionContext))
      return this

    // A component with no border leaves the control unchanged.
    val border = component.border ?: return this

    if (border is IdeaTitledBorder) {
      // The thickness comes from the left inside inset alone, and the outside insets become the
      // margin without descaling.
      val titledBorder = BeTitledBorder(
        title = border.title,
        thickness = border.insideInsets.left,
        margin = border.outsideInsets.toBeMargin()
      )
      return withBorder(titledBorder)
    }

    if (border is NamedBorder) {
      // Status bar widget borders, matched by name, are dropped completely, so they add no margin
      // either.
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.borderName()) return this
      if (border.name == JBUI.CurrentTheme.StatusBar.Widget.iconBorderName()) return this
    }

    // Every other border becomes a margin from its insets for this component, descaled when they
    // are JBInsets.
    return withMargin(border.getBorderInsets(component))
  }

  /**
   * Only POPUP and TREE_GRID contexts carry size constraints; every other context returns false.
   */
  private fun BeConversionContext.shouldConvertSizeConstraints(): Boolean {
    return when (this) {
      BeConversionContext.POPUP,
      BeConversionContext.TREE_GRID,
      -> return true

      else -> return false
    }
  }

  /**
   * Each constraint is applied only when it was set explicitly and both dimensions are positive,
   * so a preferred size of 200x0 is skipped. Preferred, maximum and minimum sizes are applied in
   * that order to the chained result.
   */
  fun BeControl.withSizeConstraints(component: JComponent, conversionContext: BeConversionContext): BeControl {
    fun Dimension.isNotEmpty(): Boolean {
      return width > 0 && height > 0
    }

    if (!conversionContext.shouldConvertSizeConstraints()) {
      return this
    }

    var result = this
    if (component.isPreferredSizeSet && component.preferredSize.isNotEmpty()) {
      result = result.withPreferredSize(width = component.preferredSize.width, height = component.preferredSize.height)
    }
    if (component.isMaximumSizeSet && component.maximumSize.isNotEmpty()) {
      result = result.withMaxSize(maxWidth = component.maximumSize.width, maxHeight = component.maximumSize.height)
    }
    if (component.isMinimumSizeSet && component.minimumSize.isNotEmpty()) {
      result = result.withMinSize(minWidth = component.minimumSize.width, minHeight = component.minimumSize.height)
    }
    return result
  }

  internal fun BeAbstractText.setTextFrom(
    @Nls text: String?,
    currentForeground: Color? = null,
    mnemonicIndex: Int = -1,
  ) {
    // processMnemonic runs first because it also sets shortcutIndex. For other BeAbstractText
    // subclasses no text is set, but shortcutIndex is still updated.
    val processedText = processMnemonic(text, mnemonicIndex)
    if (this is BeRichText) {
      // The foreground is passed on only when it is not a UIResource, that is, not a look-and-feel
      // default.
      this.text.set(processedText.toRichText(currentForeground.getCustomForeground()))
    }
    else if (this is BeLabel) {
      this.text.set(processedText)
    }
  }

  private fun BeAbstractText.processMnemonic(@Nls text: String?, mnemonicIndex: Int): String {
    // A null text is treated as an empty string.
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    val textOrEmpty = text ?: ""
    // Text that starts with a prefix read from the decoded string table, compared ignoring case,
    // is returned unchanged and shortcutIndex is left as it was.
    if (textOrEmpty.startsWith(decryptString(-47840550 + 5121, 47840550 - 27846, 8602867334248L.toInt()), ignoreCase = true)) {
      return textOrEmpty
    }
    // A negative mnemonicIndex means the index is derived from the text by UIUtil and the mnemonic
    // marker is stripped. A given index is used as it is and the text is kept intact.
    val index = if (mnemonicIndex < 0) UIUtil.getDisplayMnemonicIndex(textOrEmpty) else mnemonicIndex
    val actualText = if (mnemonicIndex < 0) UIUtil.removeMnemonic(textOrEmpty) else textOrEmpty
    shortcutIndex.set(index)
    return actualText
  }

  internal fun Color?.getCustomForeground(): Color? {
    // UIResource colors are installed by the look and feel, so null here means there is no custom
    // foreground to send.
    return if (this is UIResource) null else this
  }

  internal fun BeControl.getControlOrDataId(): String {
    // controlId takes priority. When it is empty, the dataId's string form is used, or an empty
    // string when there is no dataId.
    return controlId.value.ifEmpty { dataId.valueOrNull?.toString() ?: "" }
  }

  internal fun JComponent.sendSyntheticClick(clickCount: Int, bounds: Rectangle?) {
    // The click lands at the center of bounds, or at (0, 0) when bounds is null.
    val point = bounds?.getCenter() ?: Point()
    // The timestamp comes from a method resolved and invoked reflectively.
    val arguments = ArgumentPacker.emptyArgs()
    val method = ArgumentPacker.resolveMethod(-7193687362146732742L, 83359075704318L)
    val timestamp = try {
      // The method is invoked with a null receiver and empty arguments, so it must be static.
      // InvocationTargetException is unwrapped so that the underlying exception reaches the
      // caller.
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val clickEvent = ClickListener.SyntheticClickEvent(
      /* source = */ this,
      /* timestamp = */ timestamp,
      /* modifiers = */ InputEvent.BUTTON1_DOWN_MASK,
      /* x = */ point.x,
      /* y = */ point.y,
      /* clickCount = */ clickCount,
      /* popup = */ false,
      /* button = */ MouseEvent.BUTTON1,
    )
    // The event is handed directly to IdeEventQueue.dispatchEvent instead of being posted to the
    // queue.
    IdeEventQueue.getInstance().dispatchEvent(clickEvent)
  }

  /**
   * Returns false for a null component or one without a window ancestor.
   */
  internal fun isComponentInModalWindowLikeContext(component: Component?): Boolean {
    if (component == null) {
      return false
    }
    val window = SwingUtilities.getWindowAncestor(component) ?: return false
    if (isWindowOrItsAncestorModal(window)) {
      return true
    }
    // Windows marked by client properties on their root pane count as modal-like.
    (window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY)?.let {
      // The settings host marker counts only when its value is exactly true.
      if (it == true) return true
    }
    (window as? RootPaneContainer)?.rootPane?.getClientProperty(decryptString(835964460 + 63613, -835964460 - 47240, 19914927320088L.toInt()))?.let {
      return true
    }
    return false
  }

  internal fun isWindowOrItsAncestorModal(window: Window): Boolean {
    // Recurses up the owner chain, so a non-modal window owned by a modal dialog counts as modal.
    return (window is Dialog && window.isModal) || (window.owner?.let { isWindowOrItsAncestorModal(it) } ?: false)
  }

  /**
   * Encoded entries filled by the init block; decryptString reads them by index.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Decoded results cached at the same index as their encoded entry, null until first requested.
   */
  private val decryptedStrings: Array<String?>

  // Fills the encrypted string table from the packed chunks.
  init {
    val chunkKeys = intArrayOf(96, 19, 16, 5, 27, 2, 64)
    val strings = arrayOfNulls<String>(20)
    var count = 0
    // Placeholder of the hidden table: first length 6, then 18 entries of 1 + 1 chars, one filler char
    var data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
    var dataLength = data.length
    var chunkLength = 6
    var position = -1
    var chunkKey = 11
    var lastPart = false
    // Each pass reads one chunk and stores it as the next entry. The character after a chunk gives
    // the next chunk's length, and the pre-increment skips it: a first chunk of length 6 covers
    // 0..5, its length character is at 6, and the next chunk starts at 7. When a segment runs out,
    // the loop switches once to a second segment with its own key and starting length, then stops.
    while (true) {
      position++
      val chunk = data.substring(position, position + chunkLength).toCharArray()
      var j = 0
      do {
        // Each character is XORed with chunkKey combined with a per-position key that repeats
        // every seven characters.
        chunk[j] = (chunk[j].code xor (chunkKey xor chunkKeys[j % 7])).toChar()
        j++
      } while (j < chunk.size)
      strings[count++] = String(chunk).intern()
      position += chunkLength
      if (position < dataLength) {
        chunkLength = data[position].code
        continue
      }
      if (lastPart) break
      // Placeholder of the hidden table: one entry of the first length 33, one filler char
      data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
      dataLength = data.length
      chunkLength = 33
      position = -1
      chunkKey = 43
      lastPart = true
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(20)
  }

  /**
   * 256 entries indexed by the low byte of an entry's first character to get a shift for the
   * decoding keys.
   */
  private val keyTable = intArrayOf(
    113, 112, 140, 241, 117, 22, 53, 151, 253, 111, 176, 108, 12, 148, 182, 91,
    33, 29, 218, 225, 47, 181, 105, 44, 246, 174, 242, 74, 245, 170, 14, 100,
    213, 96, 19, 9, 177, 168, 46, 139, 131, 32, 80, 250, 199, 172, 200, 109,
    217, 30, 40, 154, 93, 66, 34, 13, 153, 26, 64, 99, 51, 249, 204, 195,
    7, 254, 122, 149, 102, 156, 233, 85, 231, 127, 42, 49, 228, 71, 8, 215,
    89, 211, 226, 35, 167, 98, 88, 4, 150, 126, 193, 178, 110, 243, 56, 187,
    94, 221, 143, 191, 36, 114, 219, 24, 5, 220, 83, 17, 16, 78, 184, 185,
    196, 18, 128, 162, 240, 69, 180, 72, 133, 2, 54, 137, 157, 216, 251, 206,
    144, 255, 37, 31, 235, 169, 160, 142, 118, 205, 76, 198, 59, 84, 230, 0,
    234, 158, 248, 202, 183, 119, 21, 79, 6, 203, 92, 3, 166, 252, 50, 175,
    190, 152, 41, 20, 27, 209, 165, 25, 95, 57, 201, 58, 134, 129, 73, 159,
    86, 87, 236, 1, 244, 67, 161, 132, 214, 77, 107, 38, 123, 39, 28, 104,
    124, 207, 237, 63, 145, 43, 103, 106, 65, 130, 188, 135, 115, 247, 239, 52,
    101, 222, 10, 48, 121, 173, 11, 224, 238, 212, 136, 68, 75, 232, 120, 227,
    147, 116, 15, 61, 171, 70, 208, 210, 62, 189, 125, 82, 81, 141, 155, 45,
    146, 179, 163, 60, 55, 23, 138, 192, 90, 164, 223, 186, 194, 197, 229, 97,
  )

  // Decodes an entry of the encrypted string table and caches the result.
  private fun decryptString(id: Int, key: Int, seed: Int): String {
    // Only the low 16 bits of id, seed and the constant combined are kept, and the result must
    // fall within the 20 table slots.
    val index = (id xor seed xor 0xffffeaa3.toInt()) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = keyTable[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // Both keys come from key XOR seed, low byte for even positions and second byte for odd
      // ones, minus the shift and wrapped into 0..255. For example, a low byte of 10 with a shift
      // of 30 gives -20, which becomes 236.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each character the key is rotated right by three bits within a byte and XORed
          // with the decoded character, so every key depends on the earlier decoded characters of
          // the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same index skip decoding.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
