package com.jetbrains.rdserver.cef

import com.jetbrains.rd.ide.model.RdCefFrame
import org.cef.browser.CefFrame

private class RemoteCefFrame(override val identifier: String, override val url: String) : CefFrame

/** The frame of the client's browser that a query came from. */
fun fromModel(frame: RdCefFrame?): CefFrame? = frame?.let { RemoteCefFrame(it.identifier, it.url) }
