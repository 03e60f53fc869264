/*
 * Shows a host popup to a remote client by putting a list popup model into the session's popup map
 * under its own id, and takes it out when the popup closes. A lifetime nested in the model host's
 * bounds every subscription of the model. Once that lifetime is terminated, the popup counts as
 * disposed and neither shows nor closes again.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BeListPopup
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.popup.settings.BeListPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings

import java.util.concurrent.atomic.AtomicInteger

/** A popup of the host that shows on a remote client as a list popup model. */
class BackendBeAbstractPopup(
  private val settings: BePopupSettings,
  private var contentProvider: BeListPopupContentProvider<*>,
) : JBPopup {
  private val modelHost = BackendPopupModelHost.getInstance(settings.session)
  private val lifetimeDefinition = modelHost.defineNestedLifetime()
  /**
   * Ids come from one counter shared by all popups, so each popup's map entry has a key of its
   * own.
   */
  private val popupId = idCounter.incrementAndGet()
  private var isShown = false

  fun setPopupContentProvider(contentProvider: BeListPopupContentProvider<*>) {
    this.contentProvider = contentProvider
  }

  override fun show(point: RelativePoint) = show(BeBackendContextProvider.getPointContext(settings.session, point, null))

  override fun showInFocusCenter() = show(null)

  private fun show(context: BePopupPositionContext?) {
    // A second show, or a show after closing, does nothing.
    if (isShown || lifetimeDefinition.isNotAlive) {
      return
    }
    settings.popupListeners.forEach { it?.beforeShown(LightweightWindowEvent(this)) }
    isShown = true

    val lifetime = lifetimeDefinition.lifetime
    val model = BeListPopup(settings.toBeModel(lifetime), contentProvider.createContent(settings.session, lifetime))
    model.context.set(context)
    // Choosing an item closes with success; the client's cancel goes through cancel, so the cancel
    // callback may keep the popup open.
    model.content.choose.advise(lifetime) { close(true) }
    model.cancel.advise(lifetime) { cancel() }
    model.pin.advise(lifetime) { settings.pinCallback?.process(this) }
    modelHost.uiModel.bePopups[popupId] = model
  }

  /** Closes the popup unless its cancel callback refuses. */
  override fun cancel() {
    if (settings.cancelCallback?.compute() == false) {
      return
    }
    close(false)
  }

  private fun close(isOk: Boolean) {
    // Closing twice stops here because the lifetime is already terminated. This includes the
    // dispose call that Disposer makes back into close below.
    if (lifetimeDefinition.isNotAlive) {
      return
    }
    val wasShown = isShown
    isShown = false
    lifetimeDefinition.terminate()
    modelHost.uiModel.bePopups.remove(popupId)
    // Listeners hear onClosed only for a popup that was shown, matching their beforeShown.
    if (wasShown) {
      settings.popupListeners.forEach { it?.onClosed(LightweightWindowEvent(this, isOk)) }
    }
    Disposer.dispose(this)
  }

  override fun isVisible(): Boolean = isShown

  override fun isDisposed(): Boolean = lifetimeDefinition.isNotAlive

  override fun dispose() = close(false)

  companion object {
    private val idCounter = AtomicInteger()

    /** Whether the host's own popups show instead of the client's models; they never do for a remote client. */
    @JvmStatic
    val isDecodeReady: Boolean = false
  }
}
