/*
 * Declares a file-level logger tagged with the patch request processor class, plus a private retry
 * message.
 */
package com.jetbrains.rdserver.document

import com.intellij.openapi.diagnostic.Logger

internal val logger = Logger.getInstance(BackendApplyPatchRequestProcessor::class.java)

private val retryMessage: String = ""
