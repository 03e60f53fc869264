// Stand-in for the IDE host's balloon builder.
package com.intellij.openapi.ui.popup

interface BalloonBuilder {
  fun setTitle(title: String?): BalloonBuilder
  fun createBalloon(): Balloon
}
