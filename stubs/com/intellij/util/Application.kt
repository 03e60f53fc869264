// Stand-in for the IDE host's application accessors.
package com.intellij.util

import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager

@get:JvmName("application")
val application: Application get() = ApplicationManager.getApplication()

fun getApplication(): Application = ApplicationManager.getApplication()
