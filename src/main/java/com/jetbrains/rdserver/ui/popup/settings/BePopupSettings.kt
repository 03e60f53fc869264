/*
 * Collects, on the host, how a popup should look and behave, and turns it into the
 * BeListPopupSettings model that a remote client shows the popup from. Callers set the mutable
 * fields first and call toBeModel last. The Swing components are converted with one set of
 * tracking options under the given lifetime, and the pin callback is reduced to a flag.
 */
package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.util.Processor
import com.jetbrains.ide.model.uiautomation.BeSize
import com.jetbrains.rd.ide.model.BeListPopupSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dimension
import java.util.concurrent.CopyOnWriteArrayList

import javax.swing.JComponent

/** The settings of a popup that a remote client shows. */
class BePopupSettings(val session: ClientAppSession) {
  var title: String? = null
  var adText: String? = null
  var footer: JComponent? = null
  var leftToolbarComponent: Component? = null
  var rightToolbarComponent: ActiveComponent? = null
  /**
   * Only whether it is set reaches the client, as pinnable.
   */
  var pinCallback: Processor<in JBPopup>? = null
  var requestFocus: Boolean = false
  var resizable: Boolean = false
  var movable: Boolean = false
  var modal: Boolean = false
  var dimensionServiceKey: String? = null
  var useKeyForXYLocation: Boolean = false
  var minimumSize: Dimension? = null
  var cancelKeyEnabled: Boolean = true
  /**
   * Stays on the host: toBeModel sends only the cancel flags, not this callback.
   */
  var cancelCallback: Computable<Boolean>? = null
  var cancelOnClickOutside: Boolean = true
  var cancelOnWindowDeactivation: Boolean = true
  var cancelOnOtherWindowOpen: Boolean = false
  /**
   * Copy-on-write, so listeners can be added or removed while the list is being iterated;
   * toBeModel does not send them.
   */
  val popupListeners: MutableList<JBPopupListener?> = CopyOnWriteArrayList()

  /** The settings as the client's model; the components in them follow their models while [lifetime] lasts. */
  fun toBeModel(lifetime: Lifetime): BeListPopupSettings {
    // One tracking context, marked as a popup's, serves the footer and both toolbars.
    val trackOptions = TrackOptions(session, sourceContext = BeConversionContext.POPUP)
    // The right toolbar is converted through its getComponent(). A minimum size of 300×200 becomes
    // BeSize(300, 200), and null stays null.
    return BeListPopupSettings(
      title = title,
      adText = adText,
      footer = footer?.toBeModel(trackOptions, lifetime),
      leftToolbar = leftToolbarComponent?.toBeModel(trackOptions, lifetime),
      rightToolbar = rightToolbarComponent?.getComponent()?.toBeModel(trackOptions, lifetime),
      requestFocus = requestFocus,
      resizable = resizable,
      movable = movable,
      modal = modal,
      pinnable = pinCallback != null,
      dimensionServiceKey = dimensionServiceKey,
      useKeyForXYLocation = useKeyForXYLocation,
      minimumSize = minimumSize?.let { BeSize(it.width, it.height) },
      cancelKeyEnabled = cancelKeyEnabled,
      cancelOnClickOutside = cancelOnClickOutside,
      cancelOnWindowDeactivation = cancelOnWindowDeactivation,
      cancelOnOtherWindowOpen = cancelOnOtherWindowOpen,
    )
  }
}
