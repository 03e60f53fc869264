/*
 * Keeps the server's list of forwarded ports and the rules for adding and removing them.
 * Subclasses create ports through createDirectPort or createReversePort: both run on the EDT, need
 * portForwardingEnabled to be true and check the new port against a snapshot of the list before
 * adding it. A reverse port also waits for the controller session to confirm, then checks again.
 * Log and error texts are built from a string table that decode fills in lazily and caches.
 * removePort marks a port invalid and then takes it out of the list.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Abstract; subclasses reach the list only through the protected create methods, removePort and
 * the getPorts overloads.
 */
internal abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
  companion object {
    // Encoded string table, filled once when the class is loaded
    private val encodedStrings: Array<String?> = loadEncodedStrings()
    /**
     * Lazy cache parallel to encodedStrings and using the same slot index; a null slot means that
     * entry has not been decoded yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(36)

    private val logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

    // No array is active: the filters pick ports only while this is null
    fun getActiveStrings(): Array<String>? = null

    // Splits the length-prefixed data into segments and unmasks each of them
    private fun loadEncodedStrings(): Array<String?> {
      // Holds 36 segments; data with more segments would overflow the array and throw.
      val strings = arrayOfNulls<String>(36)
      var count = 0
      var data = "\u0001\u0001\u0001\u0001\u0001\u0001"
      var segmentLength = 6
      var xorBase = 48
      var offset = 0
      var lastPart = false
      while (true) {
        // The first segment's length is fixed at 6; each later length is read from the char just
        // before that segment.
        val chars = data.substring(offset, offset + segmentLength).toCharArray()
        for (j in chars.indices) {
          // Mask per char is xorBase xor segmentKey(j % 7), so it repeats every 7 positions; e.g.
          // position 0 with xorBase 48 gives 48 xor 112 = 64.
          chars[j] = (chars[j].code xor (xorBase xor segmentKey(j % 7))).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += segmentLength
        // Data remains, so the next char is the length of the next segment and is skipped before
        // slicing.
        if (offset < data.length) {
          segmentLength = data[offset].code
          offset++
          continue
        }
        // lastPart is set only after the first data string is exhausted, so the loop runs over
        // exactly two strings.
        if (lastPart) break
        data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001" // placeholder: first length '/', then 34 one-char entries
        // The second string's first segment length is fixed at '/'.code, which is 47, and it uses
        // its own xorBase of 70.
        segmentLength = '/'.code
        xorBase = 70
        offset = 0
        lastPart = true
      }
      return strings
    }

    /**
     * Per-position key for loadEncodedStrings; positions 0 to 5 have their own values and position
     * 6 falls to else.
     */
    private fun segmentKey(position: Int): Int = when (position) {
      0 -> 112; 1 -> 24; 2 -> 117; 3 -> 52; 4 -> 125; 5 -> 44
      else -> 119
    }

    // Decodes an entry of the string table and caches the result
    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot is index xor key xor a fixed mask, cut to 16 bits; it must land in 0..35, or the
      // array access throws.
      val slot = (index xor key xor 0xffffba51.toInt()) and 0xffff
      // A cache hit returns the stored instance without running the key stream again.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded char is passed through substitution, and the result is
      // subtracted from both starting keys.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor key
      // The even key comes from the low byte of seed xor key and the odd key from the next byte; a
      // negative value wraps by adding 256, e.g. 10 - 30 = -20 becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the key right by 3 within a byte and mixes in the decoded char, so each even
          // char depends on the one before it; chars must be decoded in order.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          // Odd positions run their own key chain, apart from the even one.
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls for this slot return the same String.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }

    /**
     * Input is masked to 0..255 by decode, so the else branch is reached only for 255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 31; 1 -> 193; 2 -> 152; 3 -> 172; 4 -> 57; 5 -> 209; 6 -> 158; 7 -> 72
      8 -> 84; 9 -> 76; 10 -> 177; 11 -> 188; 12 -> 25; 13 -> 137; 14 -> 241; 15 -> 130
      16 -> 66; 17 -> 39; 18 -> 100; 19 -> 54; 20 -> 75; 21 -> 150; 22 -> 192; 23 -> 47
      24 -> 30; 25 -> 231; 26 -> 201; 27 -> 28; 28 -> 43; 29 -> 167; 30 -> 179; 31 -> 195
      32 -> 50; 33 -> 101; 34 -> 211; 35 -> 214; 36 -> 153; 37 -> 124; 38 -> 69; 39 -> 255
      40 -> 99; 41 -> 98; 42 -> 128; 43 -> 157; 44 -> 60; 45 -> 117; 46 -> 236; 47 -> 251
      48 -> 85; 49 -> 125; 50 -> 94; 51 -> 210; 52 -> 149; 53 -> 168; 54 -> 154; 55 -> 145
      56 -> 243; 57 -> 59; 58 -> 86; 59 -> 234; 60 -> 247; 61 -> 173; 62 -> 56; 63 -> 90
      64 -> 62; 65 -> 119; 66 -> 142; 67 -> 127; 68 -> 213; 69 -> 91; 70 -> 108; 71 -> 102
      72 -> 6; 73 -> 126; 74 -> 235; 75 -> 3; 76 -> 155; 77 -> 17; 78 -> 19; 79 -> 240
      80 -> 146; 81 -> 254; 82 -> 151; 83 -> 109; 84 -> 73; 85 -> 181; 86 -> 248; 87 -> 197
      88 -> 135; 89 -> 199; 90 -> 7; 91 -> 112; 92 -> 253; 93 -> 224; 94 -> 232; 95 -> 246
      96 -> 97; 97 -> 36; 98 -> 249; 99 -> 182; 100 -> 45; 101 -> 52; 102 -> 138; 103 -> 63
      104 -> 18; 105 -> 110; 106 -> 250; 107 -> 22; 108 -> 11; 109 -> 164; 110 -> 40; 111 -> 21
      112 -> 221; 113 -> 49; 114 -> 198; 115 -> 220; 116 -> 174; 117 -> 55; 118 -> 103; 119 -> 212
      120 -> 143; 121 -> 79; 122 -> 35; 123 -> 81; 124 -> 48; 125 -> 20; 126 -> 156; 127 -> 222
      128 -> 14; 129 -> 105; 130 -> 196; 131 -> 132; 132 -> 64; 133 -> 233; 134 -> 96; 135 -> 68
      136 -> 95; 137 -> 230; 138 -> 191; 139 -> 116; 140 -> 206; 141 -> 252; 142 -> 133; 143 -> 78
      144 -> 44; 145 -> 0; 146 -> 175; 147 -> 77; 148 -> 136; 149 -> 61; 150 -> 106; 151 -> 38
      152 -> 204; 153 -> 29; 154 -> 80; 155 -> 160; 156 -> 118; 157 -> 27; 158 -> 194; 159 -> 216
      160 -> 9; 161 -> 166; 162 -> 190; 163 -> 225; 164 -> 74; 165 -> 2; 166 -> 202; 167 -> 239
      168 -> 24; 169 -> 4; 170 -> 176; 171 -> 189; 172 -> 87; 173 -> 34; 174 -> 8; 175 -> 107
      176 -> 208; 177 -> 42; 178 -> 237; 179 -> 32; 180 -> 71; 181 -> 122; 182 -> 12; 183 -> 82
      184 -> 33; 185 -> 171; 186 -> 144; 187 -> 83; 188 -> 129; 189 -> 244; 190 -> 186; 191 -> 141
      192 -> 121; 193 -> 53; 194 -> 245; 195 -> 185; 196 -> 169; 197 -> 92; 198 -> 5; 199 -> 223
      200 -> 180; 201 -> 147; 202 -> 113; 203 -> 162; 204 -> 139; 205 -> 23; 206 -> 238; 207 -> 229
      208 -> 41; 209 -> 115; 210 -> 159; 211 -> 10; 212 -> 26; 213 -> 16; 214 -> 228; 215 -> 170
      216 -> 219; 217 -> 123; 218 -> 120; 219 -> 161; 220 -> 65; 221 -> 58; 222 -> 140; 223 -> 111
      224 -> 89; 225 -> 184; 226 -> 227; 227 -> 46; 228 -> 51; 229 -> 104; 230 -> 218; 231 -> 13
      232 -> 88; 233 -> 114; 234 -> 67; 235 -> 134; 236 -> 205; 237 -> 93; 238 -> 203; 239 -> 163
      240 -> 148; 241 -> 242; 242 -> 215; 243 -> 1; 244 -> 70; 245 -> 207; 246 -> 178; 247 -> 226
      248 -> 37; 249 -> 200; 250 -> 183; 251 -> 165; 252 -> 15; 253 -> 217; 254 -> 187
      else -> 131
    }
  }

  /**
   * Only this class changes the list; outside code gets the read-only IViewableList view through
   * forwardedPorts.
   */
  private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()
  internal val forwardedPorts: IViewableList<ForwardedPortImpl>
    get() = mutableForwardedPortsList

  /**
   * Starts false; assertPortForwardingEnabled makes both create methods fail until it is set.
   */
  val portForwardingEnabled = Property(false)

  @Deprecated("Please use tryCreatePort() method instead.")
  protected fun createPort(
    portNumber: Int,
    labels: Set<String>,
    configuration: PortConfiguration,
    presentation: PortPresentation
  ): ForwardedPort {
    // Turns the result-based API into exceptions: success returns the port, an already-forwarded
    // result throws with the port it conflicts with.
    when (val result = createDirectPort(portNumber, configuration, presentation, labels)) {
      is PortForwardingResult.Success -> return result.port
      is PortForwardingResult.PortAlreadyForwarded -> {
        // Per-client reversed ports clash on the frontend side and all others on the backend side;
        // single() throws unless exactly one port matches.
        val conflictsWith = if (configuration.isPerClientReversedForwardedPort()) {
          with(ForwardedPortsFilter) { forwardedPorts.filterFrontendForwardedPorts(portNumber) }
        } else {
          with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
        }
        throw PortAlreadyForwardedException(result.message, conflictsWith.single())
      }
      else -> error((result as PortForwardingResult.Error).message)
    }
  }

  /**
   * Direct ports need no confirmation, so the whole check-then-add runs without suspending.
   */
  protected fun createDirectPort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet()
  ): PortForwardingResult {
    // Long literal cut to its low 32 bits; the same key is passed to every decode call in this
    // method.
    val key = 130883701353660L.toInt()
    // Runs before any other step so that all reads and changes of the list happen on the EDT.
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    // Checks against a snapshot; a non-null validation result is returned as the failure before
    // anything is logged or added.
    ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)?.let { return it }

    // Builds the log line from decoded pieces with the port, the configuration class name, the
    // moniker and the labels; getMoniker throws for unsupported configurations, so such a port
    // never reaches the list.
    logger.info(decode(1132009194, 1132035621, key) + portNumber +
                decode(1132009189, -1132014036, key) + forwardedPort.configuration.javaClass.simpleName +
                decode(1132009188, 1132020260, key) + getMoniker(configuration) +
                decode(1132009191, -1132019225, key) + labels)

    // Adding to the ViewableList notifies anyone observing forwardedPorts.
    mutableForwardedPortsList.add(forwardedPort)
    logger.info(decode(1132009190, 1132031863, key) + portNumber)
    return PortForwardingResult.Success(forwardedPort)
  }

  protected suspend fun createReversePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet()
  ): PortForwardingResult {
    // Same entry checks as createDirectPort, but a confirmation round trip comes before the add.
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val forwardedPort = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)?.let { return it }

    // Suspends until the controller answers; the list may change meanwhile, so validation is
    // repeated before adding.
    val confirmed = isForwardingConfirmed(portNumber)
    if (confirmed) {
      ForwardedPortValidator.validatePort(forwardedPorts.toList(), forwardedPort)?.let { return it }
      mutableForwardedPortsList.add(forwardedPort)
    } else {
      // A refusal returns DeclinedByUsers and leaves the list unchanged.
      return PortForwardingResult.DeclinedByUsers(portNumber)
    }

    logger.info(decode(673438467, -673434515, 120924130795871L.toInt()) + portNumber)
    return PortForwardingResult.Success(forwardedPort)
  }

  /**
   * Reads the property's current value; nothing here caches it.
   */
  override fun isPortForwardingEnabled(): Boolean {
    return portForwardingEnabled.value
  }

  @RequiresEdt
  override fun removePort(port: ForwardedPort): Boolean {
    // Long literal cut to 32 bits and shared by both decode calls below.
    val key = 80719237805189L.toInt()
    logger.info(decode(377573061, -377570936, key) + port.targetPortNumber)
    // A port that isn't in the list, such as one already removed, returns false instead of
    // throwing.
    if (port !in mutableForwardedPortsList) {
      // The lambda form builds the message only when debug logging is enabled.
      logger.debug { decode(377573062, 377560139, key) + port.targetPortNumber + decode(377573063, 377554860, key) }
      return false
    }

    (port as ForwardedPortImpl).valid = false
    return mutableForwardedPortsList.remove(port)
  }

  @RequiresEdt
  override fun getPorts(label: String): List<ForwardedPort> {
    // Returns a new filtered list, so later changes to the manager don't show up in it.
    return mutableForwardedPortsList.filter { label in it.labels }
  }

  @RequiresEdt
  override fun getPorts(): List<ForwardedPort> {
    // Copies the list so callers get a snapshot and not the live list.
    return mutableForwardedPortsList.toList()
  }

  @Deprecated("Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
  @RequiresEdt
  override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
    // Matches only DIRECT ports whose target port number equals hostPortNumber.
    return with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, hostPortNumber) }
  }

  private fun assertPortForwardingEnabled() {
    // require throws IllegalArgumentException when forwarding is disabled.
    require(isPortForwardingEnabled()) { decode(-222916682, -222913261, 52557737702898L.toInt()) }
  }

  /**
   * URL exposures are named by their URL and TCP forwarding by its type; any other configuration
   * throws.
   */
  private fun getMoniker(configuration: PortConfiguration): String {
    return when (configuration) {
      is PortConfiguration.UrlExposure -> configuration.exposedUrl
      is PortConfiguration.TcpForwarding -> configuration.type.toString()
      else -> error(decode(-1460252474, 1460249892, 81266536475265L.toInt()) + configuration.javaClass)
    }
  }

  /**
   * Checks the range first, then picks the first branch that matches; a global configuration with
   * isPerClient true falls past its branch to the later ones, and exposed ports skip the conflict
   * check.
   */
  private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
    val key = 7272536064869L.toInt()
    val range = PortForwardingConfiguration.validPortsRange
    check(port.targetPortNumber in range) {
      decode(-1156417245, -1156432980, key) + port.targetPortNumber + decode(-1156417236, 1156437180, key)
    }

    val configuration = port.configuration
    when {
      configuration.isGlobalForwardedPort() && !isPerClient -> assertPortNotForwarded(port.targetPortNumber)
      // Per-client TCP ports also need their preferred port number in the valid range.
      configuration is PerClientTcpForwardingConfigurationImpl && isPerClient -> {
        assertPortNumber(configuration.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient -> {
        assertPortNumber(configuration.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      configuration.isExposedPort() -> Unit
      else -> error(decode(-1156417235, -1156430275, key) + configuration.javaClass.name)
    }
  }

  /**
   * check throws IllegalStateException whose message has the bad number.
   */
  private fun assertPortNumber(portNumber: Int) {
    val range = PortForwardingConfiguration.validPortsRange
    check(portNumber in range) { decode(-1577390572, -1577415459, 60500486739039L.toInt()) + portNumber }
  }

  /**
   * Same range check as assertPortNumber, but the message also gives the valid range.
   */
  private fun assertPortNumberInRange(portNumber: Int) {
    val key = 106233557537041L.toInt()
    val range = PortForwardingConfiguration.validPortsRange
    check(portNumber in range) {
      decode(-1836422309, 1836428970, key) + PortForwardingConfiguration.validPortsRange +
      decode(-1836422308, 1836441319, key) + portNumber
    }
  }

  /**
   * Only backend-side ports count as conflicts; when several match, the first is attached to the
   * exception.
   */
  private fun assertPortNotForwarded(portNumber: Int) {
    val key = 60118070065226L.toInt()
    val conflicts = with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
    if (conflicts.isNotEmpty()) {
      throw PortAlreadyForwardedException(decode(-1412808186, 1412793991, key) + portNumber +
                                          decode(-1412808187, 1412797385, key), conflicts.first())
    }
  }

  /**
   * Needs a controller session; checkNotNull throws IllegalStateException when there is none.
   */
  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    val key = 85591977883535L.toInt()
    val session = checkNotNull(application.getControllerSessionOrNull()) {
      decode(-1869591103, 1869583218, key) + portNumber
    }
    // Sends the port number over the protocol and suspends until the Boolean answer comes back;
    // the answer is logged before it is returned.
    val result = session.protocol.portForwardingModel.askReverseForwardingConfirmation.startSuspending(portNumber)
    logger.info(decode(-1869591042, -1869596931, key) + portNumber + decode(-1869591041, -1869609973, key) + result)
    return result
  }
}
