// Stand-in for the rd UI's icon models: an icon as the pixels the client draws.
package com.jetbrains.rd.ui.icons

import java.awt.image.BufferedImage
import javax.swing.Icon

data class IconModel(val width: Int, val height: Int, val argb: List<Int>)

fun Icon.toModel(): IconModel {
  val image = BufferedImage(iconWidth.coerceAtLeast(1), iconHeight.coerceAtLeast(1), BufferedImage.TYPE_INT_ARGB)
  val graphics = image.createGraphics()
  try {
    paintIcon(null, graphics, 0, 0)
  }
  finally {
    graphics.dispose()
  }
  return IconModel(image.width, image.height, image.getRGB(0, 0, image.width, image.height, null, 0, image.width).toList())
}
