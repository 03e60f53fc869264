/*
 * Tests that balloons from JBPopupFactory are mirrored to a guest as entries in the beBalloons map
 * of its BeUiModel, carrying content, title and position. It also tests that closing from either
 * side fires the listeners once and removes the entry. The balloon helper attaches a listener that
 * appends to events, so each test checks the full show and close order in that one list. target is
 * a panel at (10, 20) sized 100×50, used as the anchor.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPosition
import com.jetbrains.rd.ide.model.BePopupPositionPointContext
import com.jetbrains.rd.ide.model.BeUiModel
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.ui.shownText
import com.jetbrains.rdserver.ui.withGuest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.awt.Point
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

class RdBalloonTest {
  /**
   * Ordered log of the shown, published and closed events from every balloon created in a test.
   */
  private val events = mutableListOf<String>()

  private val RemoteAppSessionImpl.shownBalloons get() = protocol.getOrCreateExtension(BeUiModel::class) { BeUiModel() }.beBalloons

  /**
   * Creates a balloon titled "Info" around content, with a listener that logs each show and each
   * close along with its isOk flag.
   */
  private fun balloon(content: JComponent = JLabel("Saved")): Balloon =
    JBPopupFactory.getInstance().createBalloonBuilder(content).setTitle("Info").createBalloon().also {
      it.addListener(object : JBPopupListener {
        override fun beforeShown(event: LightweightWindowEvent) {
          events += "shown"
        }

        override fun onClosed(event: LightweightWindowEvent) {
          events += "closed ok=${event.isOk}"
        }
      })
    }

  private val target = JPanel().apply { setBounds(10, 20, 100, 50) }

  @Test
  fun `a balloon shows on the client with content and position, and hides once when the client closes it`() = withGuest { session ->
    val connection = ApplicationManager.getApplication().messageBus.connect(session)
    connection.subscribe(BalloonListener.TOPIC, object : BalloonListener {
      override fun balloonShown(balloon: Balloon) {
        events += "published"
      }
    })
    val balloon = balloon()
    balloon.show(RelativePoint(target, Point(5, 5)), Balloon.Position.below)

    val model = session.shownBalloons.values.single()
    assertEquals("Saved", model.content.content.shownText)
    assertEquals("Info", model.settings.title.value)
    // Point (5, 5) relative to the target at (10, 20) becomes the absolute point (15, 25), with
    // position Below.
    assertEquals(BePopupPositionPointContext(15, 25, BePopupPosition.Below), model.context.value)

    // The client closing with true hides the balloon with ok=true. The host's hide afterwards adds
    // no second close event.
    model.hideWithResult.fire(true)
    balloon.hide()
    // beforeShown is logged before the BalloonListener topic message.
    assertEquals(listOf("shown", "published", "closed ok=true"), events)
    assertTrue(session.shownBalloons.isEmpty() && balloon.isDisposed())
  }

  @Test
  fun `a balloon that the client drops or the host hides closes once`() = withGuest { session ->
    val dropped = balloon().also { it.showInCenterOf(target) }
    // Removing the entry from the map, as a client drop would, closes the first balloon with
    // ok=false and disposes it.
    session.shownBalloons.clearEntries()
    val hidden = balloon().also { it.showInCenterOf(target) }
    // A host-side hide(true) closes with ok=true, and the dispose after it adds no second close
    // event.
    hidden.hide(true)
    Disposer.dispose(hidden)
    assertEquals(listOf("shown", "closed ok=false", "shown", "closed ok=true"), events)
    assertTrue(dropped.isDisposed() && session.shownBalloons.isEmpty())
  }

  @Test
  fun `fake balloons, hidden targets and a second show are not shown`() = withGuest { session ->
    balloon(JLabel().apply { putClientProperty(InfoAndProgressPanel.FAKE_BALLOON, true) }).showInCenterOf(target)
    balloon().showInCenterOf(JPanel().apply { isVisible = false })
    assertTrue(session.shownBalloons.isEmpty())

    val shown = balloon()
    shown.showInCenterOf(target)
    // A second show of the same balloon adds no entry and logs no second shown event.
    shown.showInCenterOf(target)
    assertEquals(1, session.shownBalloons.size)
    assertEquals(listOf("shown"), events)
  }

  /**
   * Removes every entry by key, iterating over a copy of the keys so the map can change during the
   * loop.
   */
  private fun <K : Any, V : Any> MutableMap<K, V>.clearEntries() = keys.toList().forEach { remove(it) }
}
