package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Paths

/** Checks the directory that the host runs from, which the join links name. */
internal object CustomInstallPathHelper {
  private val logger = Logger.getInstance(CustomInstallPathHelper::class.java)

  fun checkPath() {
    val homePath = PathManager.getHomePath()
    if (!Files.isDirectory(Paths.get(homePath))) logger.warn("The host's home path is not a directory: $homePath")
  }
}
