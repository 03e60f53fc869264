/*
 * Decides whether a requested forwarded port can join an existing list of forwarded ports. It
 * returns a PortForwardingResult describing the first problem found, or null when the port is
 * acceptable. validatePort dispatches on the port's configuration kind. Global and per-client
 * direct ports, and per-client reversed ports, are checked for range, for another forward on the
 * same side, and for a direct/reversed pair that would loop back. Exposed ports get only the range
 * check. Message texts come from a table filled once in the initializer and decoded on demand by
 * decodeString, which keeps each result in decodedStrings.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

object ForwardedPortValidator {

    // Encoded message table; entries are decoded on first use by decodeString
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings, indexed by the same slot; a null entry means that slot has
     * not been decoded yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(8)

    init {
        // Both data blocks together must yield at most 8 chunks, or the count++ store runs past
        // this array and the initializer throws.
        val strings = arrayOfNulls<String>(8)
        var count = 0
        var data = "\u0001\u0001\u0001\u0001\u0001"
        var dataLength = data.length
        var chunkLength = 5
        // Starts at -1 because the loop pre-increments pos, which also steps over each
        // length-prefix character after the first chunk.
        var pos = -1
        var xorKey = 66
        var secondPass = false
        // Each chunk is prefixed by its length; two data blocks use different keys
        while (true) {
            pos++
            val chunk = data.substring(pos, pos + chunkLength).toCharArray()
            // The constant cycles with period 7 over chunk positions, so j = 9 uses the same
            // constant as j = 2; the block key xorKey is folded in for every character.
            for (j in chunk.indices) {
                val k = when (j % 7) {
                    0 -> 50
                    1 -> 81
                    2 -> 73
                    3 -> 61
                    4 -> 99
                    5 -> 51
                    else -> 124
                }
                chunk[j] = (chunk[j].code xor (xorKey xor k)).toChar()
            }
            strings[count++] = String(chunk).intern()
            pos += chunkLength
            // After a chunk, pos points at the next length prefix; while it lies inside data, that
            // character's code becomes the next chunk length.
            if (pos < dataLength) {
                chunkLength = data[pos].code
                continue
            }
            // The loop has only two exits: the end of the second block here, or an exception from
            // substring if a length prefix overruns the data.
            if (secondPass) break
            data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001" // placeholder: first length 'C', then 6 one-char entries
            dataLength = data.length
            // The second block's first chunk length is set here instead of being read from a
            // prefix character, just as the first block starts with a fixed length of 5.
            chunkLength = 'C'.code
            pos = -1
            xorKey = 12
            secondPass = true
        }
        encodedStrings = strings
    }

    private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

    /**
     * Returns null when the port may be added. The first matching branch wins, so a configuration
     * that reports as both global/direct and another kind is validated as direct. Any other kind
     * throws IllegalStateException, with the configuration's class name appended to the message.
     */
    fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
        val config = port.configuration

        return when {
            config.isGlobalForwardedPort() || config.isPerClientDirectForwardedPort() ->
                validateDirectPort(ports, port)

            config.isPerClientReversedForwardedPort() ->
                validateReversePort(ports, port)

            config.isExposedPort() -> validateExposedPort(port)

            else -> error(decodeString(751686450 + 41782, -751686450 - 17569, 88610221997232L.toInt()) + config::class.simpleName)
        }.also {
            // The check keeps the message from being built when debug logging is off; a null
            // result is logged too, as the text "null".
            if (logger.isDebugEnabled) {
                logger.debug(decodeString(751686450 + 41783, -751686450 - 30271, 88610221997232L.toInt()) + "$it")
            }
        }
    }

    /**
     * Shared range check used by all three kind-specific validators; it returns the out-of-range
     * result carrying both the number and the allowed range.
     */
    fun validatePortInRange(portNumber: Int): PortForwardingResult? {
        if (portNumber !in PortForwardingConfiguration.validPortsRange) {
            return PortForwardingResult.PortOutOfValidRange(portNumber, PortForwardingConfiguration.validPortsRange)
        }
        return null
    }

    private fun validateDirectPort(
        ports: List<ForwardedPort>,
        forwardedPort: ForwardedPort
    ): PortForwardingResult? {
        // Throws IllegalArgumentException if called with the wrong kind; the message lambda, and
        // so decodeString, runs only on failure.
        require(forwardedPort.configuration.isGlobalForwardedPort() || forwardedPort.configuration.isPerClientDirectForwardedPort()) {
            decodeString(-1570349670 + 48916, -1570349670 + 60268, 101595881100912L.toInt()) +
                forwardedPort.configuration.javaClass.simpleName
        }

        val targetPortNumber = forwardedPort.targetPortNumber
        // Returning early keeps an out-of-range number from ever reaching the list scans below.
        validatePortInRange(targetPortNumber)?.let { return it }

        // with(ForwardedPortsFilter) brings its list extension functions into scope. Any existing
        // backend-side forward of the same target number makes the request a duplicate.
        val backendForwardedPorts = with(ForwardedPortsFilter) { ports.filterBackendForwardedPorts(targetPortNumber) }
        if (backendForwardedPorts.isNotEmpty()) {
            return PortForwardingResult.PortAlreadyForwarded(targetPortNumber)
        }

        // Runs only once no duplicate was found, so a request that is both duplicate and cyclic
        // reports PortAlreadyForwarded.
        if (isBackendCyclicForwarding(ports, targetPortNumber))
            return PortForwardingResult.CyclicForwardingError(targetPortNumber)

        return null
    }

    private fun validateReversePort(
        ports: List<ForwardedPort>,
        forwardedPort: ForwardedPort
    ): PortForwardingResult? {
        // The mirror of validateDirectPort, but it checks the frontend side for duplicates and
        // cycles.
        require(forwardedPort.configuration.isPerClientReversedForwardedPort()) {
            decodeString(-216789780 + 43315, -216789780 + 36663, 83824659987648L.toInt()) +
                forwardedPort.configuration.javaClass.simpleName
        }

        val targetPortNumber = forwardedPort.targetPortNumber
        validatePortInRange(targetPortNumber)?.let { return it }

        val frontendForwardedPorts = with(ForwardedPortsFilter) { ports.filterFrontendForwardedPorts(targetPortNumber) }
        if (frontendForwardedPorts.isNotEmpty()) {
            return PortForwardingResult.PortAlreadyForwarded(targetPortNumber)
        }

        if (isFrontendCyclicForwarding(ports, targetPortNumber))
            return PortForwardingResult.CyclicForwardingError(targetPortNumber)

        return null
    }

    private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
        // Exposed ports are not compared with the list at all, so duplicates and cycles are never
        // reported for them.
        require(forwardedPort.configuration.isExposedPort()) {
            decodeString(1615306680 - 13607, -1615306680 + 22423, 88993337647181L.toInt()) +
                forwardedPort.configuration::class.simpleName
        }
        return validatePortInRange(forwardedPort.targetPortNumber)
    }

    private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
        return isBackendCyclicForwarding(ports, portNumber) || isFrontendCyclicForwarding(ports, portNumber)
    }

    /**
     * Looks for direct ports targeting portNumber and reversed ports whose counterpart is
     * portNumber, then tests every such pair. The early returns skip the pairwise scan, which
     * costs direct count times reversed count, when either side is empty.
     */
    private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
        val directForwardedPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, portNumber) }
        if (directForwardedPorts.isEmpty()) return false

        val reversePorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.REVERSED, portNumber) }
        if (reversePorts.isEmpty()) return false

        return directForwardedPorts.any { direct ->
            reversePorts.any { reverse -> isPortsCauseCyclicForwarding(directPort = direct, reversePort = reverse) }
        }
    }

    /**
     * Same pairing as isBackendCyclicForwarding with the roles swapped: direct ports are matched
     * on counterpart and reversed ports on target.
     */
    private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
        val directForwardedPorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.DIRECT, portNumber) }
        if (directForwardedPorts.isEmpty()) return false

        val reversePorts = with(ForwardedPortsFilter) { ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.REVERSED, portNumber) }
        if (reversePorts.isEmpty()) return false

        return directForwardedPorts.any { direct ->
            reversePorts.any { reverse -> isPortsCauseCyclicForwarding(directPort = direct, reversePort = reverse) }
        }
    }

    /**
     * Two ports form a loop when each one's target is the other's counterpart. Example: direct
     * 8080→3000 and reversed 3000→8080 gives true. Changing the reversed counterpart to 8081 makes
     * the first test fail and returns false.
     */
    private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
        if (directPort.targetPortNumber != reversePort.counterpartPortNumber) return false
        return directPort.counterpartPortNumber == reversePort.targetPortNumber
    }

    // Decodes and caches an entry of the encoded message table
    private fun decodeString(id: Int, mask: Int, key: Int): String {
        // The slot must land in 0..7, the table size; any other value throws
        // ArrayIndexOutOfBoundsException on the cache lookup.
        val slot = (id xor key xor 0x4ada) and 0xffff
        if (decodedStrings[slot] == null) {
            // Fails with NullPointerException if the initializer left this slot empty.
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first stored character selects a shift through a fixed 256-entry
            // substitution; the else branch covers only 255.
            val shift = when (chars[0].code and 0xff) {
                0 -> 165; 1 -> 196; 2 -> 193; 3 -> 18; 4 -> 41; 5 -> 126; 6 -> 123; 7 -> 56
                8 -> 11; 9 -> 232; 10 -> 246; 11 -> 57; 12 -> 159; 13 -> 4; 14 -> 180; 15 -> 171
                16 -> 188; 17 -> 149; 18 -> 13; 19 -> 80; 20 -> 101; 21 -> 124; 22 -> 24; 23 -> 85
                24 -> 194; 25 -> 234; 26 -> 198; 27 -> 127; 28 -> 220; 29 -> 5; 30 -> 137; 31 -> 133
                32 -> 86; 33 -> 177; 34 -> 64; 35 -> 50; 36 -> 79; 37 -> 145; 38 -> 121; 39 -> 141
                40 -> 209; 41 -> 175; 42 -> 147; 43 -> 62; 44 -> 242; 45 -> 245; 46 -> 42; 47 -> 69
                48 -> 214; 49 -> 136; 50 -> 114; 51 -> 34; 52 -> 25; 53 -> 142; 54 -> 37; 55 -> 38
                56 -> 179; 57 -> 40; 58 -> 169; 59 -> 203; 60 -> 36; 61 -> 82; 62 -> 243; 63 -> 109
                64 -> 235; 65 -> 157; 66 -> 146; 67 -> 135; 68 -> 163; 69 -> 233; 70 -> 6; 71 -> 110
                72 -> 158; 73 -> 204; 74 -> 103; 75 -> 78; 76 -> 156; 77 -> 44; 78 -> 46; 79 -> 154
                80 -> 15; 81 -> 119; 82 -> 251; 83 -> 27; 84 -> 26; 85 -> 252; 86 -> 28; 87 -> 107
                88 -> 112; 89 -> 239; 90 -> 152; 91 -> 225; 92 -> 94; 93 -> 33; 94 -> 191; 95 -> 76
                96 -> 111; 97 -> 253; 98 -> 43; 99 -> 32; 100 -> 117; 101 -> 108; 102 -> 222; 103 -> 174
                104 -> 84; 105 -> 155; 106 -> 216; 107 -> 237; 108 -> 105; 109 -> 255; 110 -> 89; 111 -> 130
                112 -> 39; 113 -> 2; 114 -> 217; 115 -> 181; 116 -> 226; 117 -> 98; 118 -> 49; 119 -> 70
                120 -> 212; 121 -> 96; 122 -> 67; 123 -> 224; 124 -> 182; 125 -> 61; 126 -> 118; 127 -> 202
                128 -> 93; 129 -> 30; 130 -> 129; 131 -> 17; 132 -> 58; 133 -> 215; 134 -> 244; 135 -> 192
                136 -> 219; 137 -> 35; 138 -> 59; 139 -> 254; 140 -> 53; 141 -> 9; 142 -> 131; 143 -> 208
                144 -> 48; 145 -> 66; 146 -> 250; 147 -> 223; 148 -> 99; 149 -> 14; 150 -> 170; 151 -> 161
                152 -> 113; 153 -> 200; 154 -> 65; 155 -> 3; 156 -> 166; 157 -> 68; 158 -> 140; 159 -> 199
                160 -> 210; 161 -> 236; 162 -> 247; 163 -> 162; 164 -> 229; 165 -> 31; 166 -> 116; 167 -> 178
                168 -> 197; 169 -> 173; 170 -> 218; 171 -> 19; 172 -> 81; 173 -> 143; 174 -> 23; 175 -> 160
                176 -> 91; 177 -> 205; 178 -> 122; 179 -> 150; 180 -> 206; 181 -> 248; 182 -> 125; 183 -> 228
                184 -> 189; 185 -> 100; 186 -> 51; 187 -> 71; 188 -> 190; 189 -> 21; 190 -> 148; 191 -> 88
                192 -> 201; 193 -> 231; 194 -> 195; 195 -> 227; 196 -> 207; 197 -> 134; 198 -> 77; 199 -> 167
                200 -> 20; 201 -> 183; 202 -> 186; 203 -> 74; 204 -> 153; 205 -> 45; 206 -> 1; 207 -> 241
                208 -> 90; 209 -> 106; 210 -> 72; 211 -> 172; 212 -> 29; 213 -> 230; 214 -> 54; 215 -> 187
                216 -> 8; 217 -> 151; 218 -> 128; 219 -> 211; 220 -> 104; 221 -> 75; 222 -> 213; 223 -> 73
                224 -> 185; 225 -> 184; 226 -> 138; 227 -> 83; 228 -> 115; 229 -> 97; 230 -> 120; 231 -> 16
                232 -> 55; 233 -> 139; 234 -> 240; 235 -> 238; 236 -> 0; 237 -> 132; 238 -> 47; 239 -> 10
                240 -> 12; 241 -> 249; 242 -> 102; 243 -> 221; 244 -> 144; 245 -> 87; 246 -> 95; 247 -> 60
                248 -> 164; 249 -> 92; 250 -> 7; 251 -> 52; 252 -> 168; 253 -> 22; 254 -> 63
                else -> 176
            }
            // mask and key matter only on the first call for a slot; later calls return the cached
            // text whatever they pass.
            val mixed = mask xor key
            // Even positions use the low byte of mixed, odd positions the second byte, each
            // reduced by shift and wrapped into 0..255. Example: low byte 10 with shift 20 gives
            // -10, then 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and mixed with the character
                    // just decoded. So every even character depends on all earlier even ones.
                    // Example: key 0x01 rotates to 0x20 before the xor.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Storing the result makes each slot decode at most once per successful call sequence;
            // nothing here serializes concurrent first calls on the same slot.
            decodedStrings[slot] = String(chars).intern()
        }
        return decodedStrings[slot]!!
    }
}
