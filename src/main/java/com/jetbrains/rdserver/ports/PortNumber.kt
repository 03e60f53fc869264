package com.jetbrains.rdserver.ports

/** A port that the host listens on. */
interface PortNumber {
  val number: Int
}

/** A port given by its number; 0 lets the system pick a free one. */
data class FixedPort(override val number: Int) : PortNumber

object DefaultPorts {
  val UNATTENDED_HOST: PortNumber = FixedPort(5990)
}
