package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPosition
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionPointContext
import com.jetbrains.rd.ui.bedsl.util.BeUtil

/** Tells the client where a popup of the host shows. */
object BeBackendContextProvider {
  /** The point's place on the screen, in the client's unscaled units. */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, position: BePopupPosition?): BePopupPositionContext? {
    val screenPoint = point.screenPoint
    return BePopupPositionPointContext(BeUtil.descale(screenPoint.x), BeUtil.descale(screenPoint.y), position)
  }
}
