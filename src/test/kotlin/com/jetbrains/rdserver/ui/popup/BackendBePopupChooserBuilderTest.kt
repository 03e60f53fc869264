/*
 * Tests that list popups built through JBPopupFactory's list popup builder appear on a guest as
 * BeListPopup models in the bePopups map of the guest protocol's BeUiModel. It also tests that
 * client events on those models reach the host's callbacks and listeners. Each test configures a
 * builder, shows the popup and takes the single model from the map. It then fires choose or cancel
 * and checks the callback results, the popup state, and that the map entry is gone once the popup
 * closes.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.util.Consumer
import com.intellij.util.Function
import com.jetbrains.rd.ide.model.BeListPopup
import com.jetbrains.rd.ide.model.BeUiModel
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.ui.shownText
import com.jetbrains.rdserver.ui.withGuest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JList

class BackendBePopupChooserBuilderTest {
  /**
   * Returns the map of popups currently shown for this session, creating the protocol's BeUiModel
   * extension if it is absent.
   */
  private val RemoteAppSessionImpl.shownPopups get() = protocol.getOrCreateExtension(BeUiModel::class) { BeUiModel() }.bePopups

  @Test
  fun `a list popup shows on the client with its items and settings, and a choice runs the callback`() = withGuest { session ->
    val chosen = mutableListOf<String>()
    val builder = JBPopupFactory.getInstance().createListPopupBuilder(JList(arrayOf("alpha", "beta", "gamma")))
    // The namer for filtering maps each item to its filterText, here its upper-case form. The
    // title and ad text land in settings.
    builder.setTitle("Pick").setResizable(true).setNamerForFiltering(Function<String, String> { it.uppercase() }).setAdText("hint", 0)
    builder.setItemChosenCallback(Consumer<String> { chosen += it })
    val popup = builder.createPopup()
    popup.showInFocusCenter()

    val model = session.shownPopups.values.single()
    assertEquals(listOf("Pick", "hint"), listOf(model.settings.title, model.settings.adText))
    assertTrue(model.settings.resizable && model.settings.requestFocus)
    assertEquals(listOf("alpha", "beta", "gamma"), model.content.items.map { it.presentation.shownText })
    assertEquals(listOf("ALPHA", "BETA", "GAMMA"), model.content.items.map { it.filterText })

    // choose takes row indices: [1] selects "beta" and runs the chosen callback. The popup is then
    // disposed and its entry removed from the map.
    model.content.choose.fire(listOf(1))
    assertEquals(listOf("beta"), chosen)
    assertTrue(session.shownPopups.isEmpty() && popup.isDisposed())
  }

  @Test
  fun `the cancel callback may keep the popup open, the listeners hear it show and close`() = withGuest { session ->
    val events = mutableListOf<String>()
    var mayClose = false
    val builder = JBPopupFactory.getInstance().createListPopupBuilder(JList(arrayOf("a", "b")))
    // The cancel callback's return value decides whether a client cancel closes the popup. It
    // reads mayClose each time it is called.
    builder.setCancelCallback { mayClose }.addListener(object : JBPopupListener {
      override fun beforeShown(event: LightweightWindowEvent) {
        events += "shown"
      }

      override fun onClosed(event: LightweightWindowEvent) {
        events += "closed ok=${event.isOk}"
      }
    })
    // The filtering function prefixes "~", giving the filter texts "~a" and "~b".
    builder.setFilteringEnabled(Function<Any?, String> { "~$it" })
    val popup = builder.createPopup()
    popup.showInFocusCenter()
    val model: BeListPopup = session.shownPopups.values.single()
    assertEquals(listOf("~a", "~b"), model.content.items.map { it.filterText })

    // The first cancel is refused and the popup stays visible; the second is allowed. The later
    // popup.cancel adds no second close event, so the listeners hear one show and one close with
    // isOk false.
    model.cancel.fire(Unit)
    assertTrue(popup.isVisible())
    mayClose = true
    model.cancel.fire(Unit)
    popup.cancel()
    assertEquals(listOf("shown", "closed ok=false"), events)
    assertTrue(session.shownPopups.isEmpty())
  }
}
