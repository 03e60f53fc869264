package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession

import java.awt.Component

/**
 * How a converted component and its model follow each other.
 *
 * @property componentChangeTrack changes of the Swing component update the model
 * @property modelChangeTrack changes the client makes to the model update the Swing component
 *   (the one [modelChangeComponentProvider] gives, if it gives one), between [beforeModelChange]
 *   and [afterModelChange]
 */
class TrackOptions(
  val session: ClientAppSession,
  val componentChangeTrack: Boolean = true,
  val modelChangeTrack: Boolean = true,
  val sourceContext: BeConversionContext = BeConversionContext.DEFAULT,
  val modelChangeComponentProvider: (() -> Component?)? = null,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
)
