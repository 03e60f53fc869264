/*
 * Keeps the port forwarding tab's rows in step with per-client port events. Each callback first
 * drops non-user TCP ports, then finds the matching ForwardedPortUiData row in one of three lists
 * of the shared PortForwardingTabState and writes the event's value into that row's properties.
 * Only portAdded creates rows and only portRemoved deletes them; the other callbacks do nothing
 * when no row matches. Log text is produced at run time by decodeString from string tables that
 * the companion object fills in when it is initialized.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

class PortForwardingTabStateUpdater(private val lifetime: Lifetime, private val state: PortForwardingTabState) : PerClientPortListener {
  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }
    if (state.isSaving) {
      return
    }
    // A port whose target number already matches a row in its list is ignored, so a repeated add
    // event never produces a duplicate row.
    val existingPort = findForwardedPortUiDataForPort(port)
    if (existingPort != null) return

    // The updater's lifetime, not anything from the event, is handed to the factory, so every new
    // row is bound to that lifetime.
    val portUiData = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)
    state.addForwardedPort(portUiData)
  }

  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }
    val portUiData = findForwardedPortUiDataForPort(port)
    if (portUiData == null) {
      // When no row matches, nothing is removed and the event is only logged.
      logger.info(decodeString(-1685560200 + 30520, 1685560200 - 23771, 34564211250394L.toInt()))
      return
    }
    state.removeForwardedPort(portUiData)
  }

  override fun nameChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldName: String?,
    newName: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }
    val portUiData = findForwardedPortUiDataForPort(port) ?: return
    // A null name is stored as an empty string so the property always holds text;
    // descriptionChanged does the same, while tooltipChanged passes null through.
    portUiData.nameProperty.set(newName ?: "")
  }

  override fun descriptionChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldDescription: String?,
    newDescription: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }
    val portUiData = findForwardedPortUiDataForPort(port) ?: return
    portUiData.descriptionProperty.set(newDescription ?: "")
  }

  override fun iconChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldIcon: Icon?,
    newIcon: Icon?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }
    // A null new icon leaves the current icon in place instead of clearing it.
    newIcon ?: return

    val portUiData = findForwardedPortUiDataForPort(port) ?: return
    portUiData.statusProperty.icon.set(newIcon)
  }


  override fun tooltipChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldTooltip: String?,
    newTooltip: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }
    val portUiData = findForwardedPortUiDataForPort(port) ?: return
    portUiData.tooltipProperty.set(newTooltip)
  }

  override fun becameReadOnly(
    session: ClientAppSession,
    port: ForwardedPort,
    reason: String?,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    val portUiData = findForwardedPortUiDataForPort(port)
    if (portUiData == null) {
      logger.info(decodeString(-1709021730 - 45664, 1709021730 + 52742, 69435027225621L.toInt()))
      return
    }
    // None of these callbacks sets the flag back to false. The reason replaces the tooltip, and a
    // null reason clears it.
    portUiData.isReadOnlyProperty.set(true)
    portUiData.tooltipProperty.set(reason)
  }

  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if(ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    val portUiData = findForwardedPortUiDataForPort(port) ?: return
    // The exposed URL is shown in the row's local port column.
    portUiData.localPortValueProperty.set(newUrl)
  }


  override fun stateChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    newState: ServerSocketPortState,
  ) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) {
      return
    }

    val portUiData = findForwardedPortUiDataForPort(port)
    // The row recomputes its own state-dependent fields; an unmatched port is ignored without
    // logging.
    portUiData?.updateStateDependentData(newState)
  }

  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    // The per-client reversed check runs before the exposed check, so a configuration that
    // satisfies both is looked up in reverseForwardPorts.
    val list: ViewableList<ForwardedPortUiData> =
      if (isPerClientReversedForwardedPort(port.configuration)) {
        state.reverseForwardPorts
      }
      else if (isExposedPort(port.configuration)) {
        state.exposedPorts
      }
      else {
        state.directForwardPorts
      }
    // The first row wins if its bound port has the same target number. Otherwise its remote port
    // text is parsed. For example, an unbound row showing "8080" matches target 8080, while text
    // such as "abc" parses to null and never matches.
    val foundValue = list.firstOrNull {
      val forwardedPort = it.forwardedPortProperty.value
      if (forwardedPort != null && (forwardedPort.targetPortNumber == port.targetPortNumber)) {
        true
      }
      else {
        val portNumber = it.remotePortValueProperty.value.toIntOrNull()
        portNumber != null && portNumber == port.targetPortNumber
      }
    }

    val seed = 38876380848117L.toInt()
    // Every lookup logs the found row's name and bound port. When nothing matched, both print as
    // "null".
    logger.info(decodeString(-1663147230 + 11633, -1663147230 + 13593, seed) + foundValue?.name + decodeString(-1663147230 + 11632, 1663147230 - 34287, seed) + foundValue?.forwardedPortProperty?.value)
    return foundValue
  }

  companion object {
    // Per-character masks used when unpacking the encrypted string table
    private val CHUNK_MASK = intArrayOf(19, 83, 49, 3, 124, 64, 76)

    // Key derivation table indexed by the first character of an encrypted string
    private val STRING_KEY_TABLE = intArrayOf(
      64, 70, 243, 104, 170, 87, 210, 126, 233, 158, 213, 79, 190, 83, 61, 66,
      120, 230, 220, 132, 238, 229, 103, 150, 226, 22, 112, 12, 157, 93, 72, 218,
      77, 127, 239, 184, 188, 57, 62, 165, 198, 105, 140, 51, 36, 128, 40, 38,
      19, 200, 231, 173, 137, 7, 155, 217, 141, 252, 119, 115, 166, 90, 0, 80,
      99, 2, 5, 33, 148, 195, 30, 96, 89, 100, 250, 85, 123, 32, 15, 106,
      42, 108, 54, 219, 59, 204, 172, 151, 122, 75, 180, 224, 206, 39, 254, 116,
      24, 74, 161, 207, 221, 138, 251, 187, 174, 209, 49, 186, 212, 67, 81, 144,
      192, 244, 201, 37, 232, 228, 55, 58, 179, 73, 246, 241, 167, 84, 68, 199,
      113, 248, 237, 245, 202, 14, 181, 193, 178, 197, 176, 10, 125, 225, 18, 147,
      65, 117, 78, 177, 1, 44, 47, 23, 114, 146, 133, 203, 26, 45, 20, 154,
      50, 143, 215, 34, 156, 101, 168, 139, 53, 185, 27, 121, 134, 242, 129, 208,
      124, 95, 234, 17, 130, 159, 76, 131, 189, 211, 29, 253, 149, 160, 94, 98,
      182, 88, 60, 91, 102, 194, 163, 35, 152, 97, 11, 247, 63, 183, 175, 227,
      169, 236, 249, 92, 222, 16, 118, 145, 52, 164, 205, 110, 86, 4, 48, 8,
      69, 240, 28, 255, 135, 235, 111, 3, 196, 31, 9, 216, 21, 162, 109, 223,
      71, 41, 191, 43, 107, 56, 25, 46, 136, 153, 13, 142, 214, 6, 82, 171,
    )

    /**
     * The second unpack starts at the index returned by the first, so chunks from both packed
     * strings fill the 13 slots one after another.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(13).also {
      val count = unpackStrings("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 8, 67, it, 0)
      unpackStrings("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 13, 122, it, count) // placeholder: first length 13, then 11 one-char entries
    }

    /**
     * Decoded results are cached per slot, so each string is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(13)

    private val logger = Logger.getInstance(PortForwardingTabStateUpdater.Companion::class.java)

    // Splits length-prefixed chunks out of the packed data and unmasks each chunk
    private fun unpackStrings(data: String, firstLength: Int, xorKey: Int, target: Array<String?>, start: Int): Int {
      // The first chunk's length comes from firstLength. After that, the code of the character
      // following each chunk gives the next chunk's length. The mask index restarts at 0 for every
      // chunk. The return value is the next free slot, so when firstLength equals the data length,
      // exactly one chunk is stored and start + 1 is returned.
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (xorKey xor CHUNK_MASK[i % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        // The loop ends only when the position reaches the end of the data. A length pointing past
        // the end makes substring throw.
        if (position >= data.length) {
          return count
        }
        length = data[position].code
        position++
      }
    }

    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of index xor seed xor a constant. It must land in 0..12, or
      // the array access throws.
      val slot = (index xor seed xor 0x4f6c) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The shift is chosen by the low byte of the first stored character.
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // The even and odd keys come from the low and second bytes of key xor seed, each minus shift
      // and wrapped into 0..255. For example, a low byte of 10 with shift 40 gives -30, which
      // becomes 226.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each character is unmasked, its
      // key is rotated right by 3 within 8 bits and xored with that output character, so each
      // result depends on the earlier characters of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached in its slot before returning, so later calls with the same
      // slot take the early return.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
