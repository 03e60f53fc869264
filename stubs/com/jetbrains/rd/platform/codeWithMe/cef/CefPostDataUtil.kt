// Stand-in for the rd platform's browser helpers: the bytes of a request's post data.
package com.jetbrains.rd.platform.codeWithMe.cef

import org.cef.network.CefPostData

/** All elements' bytes in order; null when there is no post data. */
fun CefPostData?.asByteArray(): ByteArray? =
  this?.elements?.takeIf { it.isNotEmpty() }?.reduce { all, element -> all + element }
