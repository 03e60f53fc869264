package com.jetbrains.rdserver.links

import com.intellij.openapi.components.service

/** Keeps the join links that the host registered for its clients. */
class LinkService {
  @Volatile
  var httpLink: String? = null
    private set

  @Volatile
  var gatewayLink: String? = null
    private set

  fun registerLinks(httpLink: String, gatewayLink: String) {
    this.httpLink = httpLink
    this.gatewayLink = gatewayLink
  }

  companion object {
    fun getInstance(): LinkService = service()
  }
}
