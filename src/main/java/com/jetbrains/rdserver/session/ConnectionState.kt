package com.jetbrains.rdserver.session

/**
 * The confirmer's answer for a connecting peer.
 */
enum class ConnectionState {
  /** The host holds the connection until the guest gives a password. */
  SOURCE_HOLD,
  USER_DECLINED,
  /** No more guests may join. */
  TOO_MANY_WARNING,
  NO_WARNING
}
