/*
 * Opens a connection to an endpoint under a time limit, inside an OpenTelemetry span, and hands a
 * successful connection to a ConfirmationService. If the time limit is reached, it logs a warning
 * instead. The main span is ended once on each exit path and is marked ERROR only for failures
 * that are not cancellation. Text for span names and log messages comes from a companion table.
 * decodeString decodes one table slot on first use and caches the result for later calls.
 */
package com.jetbrains.rdserver.coroutines

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.F.F.C.y
import com.intellij.platform.split.connection.TransportType
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

/**
 * settings is used only by the connection attempt, and awaitFlag is passed unchanged to
 * handleConnection; lifetime serves both the nested attempt lifetime and the handoff.
 */
internal class SpanCoroutine(
  private val lifetime: Lifetime,
  private val transportType: TransportType,
  private val endpoint: String,
  private val connector: ConfirmationService,
  private val awaitFlag: Boolean,
  private val settings: com.intellij.platform.split.connection.C.C.S.G
) {
  suspend fun run() {
    val tracer = TelemetryManager.getTracer(RDCT)
    val defaultSpanName = decodeString(-798032345, -798052868, 798060456)
    // This span is started and ended at once, so it only records that an attempt began; its name
    // is the main span's name plus a suffix.
    tracer.spanBuilder(defaultSpanName + decodeString(-798032346, 798040232, 798060456)).startSpan().end()
    val span = tracer.spanBuilder(defaultSpanName).startSpan()
    try {
      // use closes the current-context scope before either catch block or the final end runs, so
      // the span is no longer current when it is ended.
      span.makeCurrent().use {
        // The nested lifetime is given only to the open attempt; handleConnection receives the
        // outer lifetime instead.
        val lifetimeDefinition = lifetime.createNested()
        // withTimeoutOrNull cancels the block and yields null when time runs out, and its timeout
        // exception does not escape to the catch blocks below.
        val connection = withTimeoutOrNull(y.G().F()) {
          openConnection(settings, lifetimeDefinition)
        }

        // A null connection only logs the transport type and endpoint; run then returns normally,
        // and the span ends with no error status.
        if (connection == null) {
          logger().warn(decodeString(-798032349, 798040700, 798060456) + transportType + decodeString(-798032350, 798033863, 798060456) + endpoint + decodeString(-798032351, -798059722, 798060456))
        }
        else {
          connector.handleConnection(lifetime, connection, EdtScheduler, awaitFlag)
        }
      }
    }
    catch (e: CancellationException) {
      span.end()
      throw e
    }
    catch (e: Throwable) {
      // Other failures mark the span as failed before ending it, and are rethrown unchanged.
      span.setStatus(StatusCode.ERROR)
      span.end()
      throw e
    }

    // Reached only on normal completion, whether or not a connection was made.
    span.end()
  }
  companion object {
    /**
     * Eight slots filled once by init, in chunk order; decodeString reads them by slot number.
     */
    private val encodedStrings: Array<String?>
    /**
     * Same size as encodedStrings; each slot stays null until decodeString first decodes it.
     */
    private val decodedStrings: Array<String?>

    // Builds the encoded string table from two packed blobs, each chunk prefixed by its length.
    init {
      val strings = arrayOfNulls<String>(8)
      var count = 0
      var data = ""
      var length = data.length
      // Only the first chunk's length is given here; each later length is read from the character
      // that follows the previous chunk.
      var chunkLength = '!'.code
      var key = 29
      var index = -1
      var secondBlob = false
      while (true) {
        // index points at a length character, or at -1 before the first chunk, so the increment
        // moves to the chunk's first character; after a chunk of length 5 starting at 0, index
        // becomes 5 and the next chunk starts at 6.
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        var position = 0
        do {
          val mask = when (position % 7) {
            0 -> 127
            1 -> 70
            2 -> 102
            3 -> 113
            4 -> 22
            5 -> 51
            else -> 62
          }
          // The mask repeats every seven positions and is combined with the blob's key; for
          // example, position 8 uses the mask for 8 % 7 = 1.
          chars[position] = (chars[position].code xor (key xor mask)).toChar()
          position++
        } while (position < chars.size)
        strings[count++] = String(chars).intern()
        index += chunkLength
        if (index < length) {
          chunkLength = data[index].code
          continue
        }
        // After the first blob is used up, the loop restarts on the second blob with its own first
        // length and key; after the second, it stops.
        if (secondBlob) {
          break
        }
        secondBlob = true
        data = ""
        length = data.length
        chunkLength = '\u0014'.code
        key = 117
        index = -1
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(8)
    }

    // Decodes the table entry selected by the given keys and caches the result.
    private fun decodeString(selector: Int, seedPart: Int, key: Int): String {
      // Only the low 16 bits choose the slot; for example, if selector xor key had low bits
      // 0x918a, xoring with the constant gives 5.
      val slot = (selector xor key xor 0xffff918f.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val cs = encodedStrings[slot]!!.toCharArray()
        // The shift comes from a fixed lookup keyed by the low byte of the slot's first character;
        // byte 255 falls to the else value.
        val shift = when((cs[0]).code and 0xff) {
          0 -> 136
          1 -> 116
          2 -> 8
          3 -> 186
          4 -> 184
          5 -> 178
          6 -> 152
          7 -> 208
          8 -> 133
          9 -> 54
          10 -> 141
          11 -> 160
          12 -> 56
          13 -> 21
          14 -> 128
          15 -> 196
          16 -> 172
          17 -> 210
          18 -> 221
          19 -> 232
          20 -> 37
          21 -> 88
          22 -> 117
          23 -> 12
          24 -> 207
          25 -> 229
          26 -> 81
          27 -> 155
          28 -> 14
          29 -> 164
          30 -> 170
          31 -> 191
          32 -> 95
          33 -> 137
          34 -> 50
          35 -> 127
          36 -> 242
          37 -> 166
          38 -> 2
          39 -> 105
          40 -> 82
          41 -> 202
          42 -> 59
          43 -> 89
          44 -> 203
          45 -> 233
          46 -> 192
          47 -> 48
          48 -> 67
          49 -> 145
          50 -> 125
          51 -> 234
          52 -> 199
          53 -> 224
          54 -> 30
          55 -> 29
          56 -> 115
          57 -> 85
          58 -> 143
          59 -> 214
          60 -> 147
          61 -> 200
          62 -> 76
          63 -> 26
          64 -> 58
          65 -> 249
          66 -> 19
          67 -> 80
          68 -> 134
          69 -> 1
          70 -> 17
          71 -> 69
          72 -> 34
          73 -> 218
          74 -> 130
          75 -> 144
          76 -> 140
          77 -> 162
          78 -> 20
          79 -> 176
          80 -> 52
          81 -> 163
          82 -> 120
          83 -> 18
          84 -> 84
          85 -> 32
          86 -> 5
          87 -> 111
          88 -> 13
          89 -> 216
          90 -> 209
          91 -> 53
          92 -> 237
          93 -> 79
          94 -> 35
          95 -> 92
          96 -> 149
          97 -> 0
          98 -> 240
          99 -> 100
          100 -> 103
          101 -> 22
          102 -> 38
          103 -> 193
          104 -> 23
          105 -> 151
          106 -> 177
          107 -> 62
          108 -> 40
          109 -> 158
          110 -> 223
          111 -> 245
          112 -> 43
          113 -> 75
          114 -> 31
          115 -> 185
          116 -> 254
          117 -> 51
          118 -> 123
          119 -> 104
          120 -> 206
          121 -> 90
          122 -> 61
          123 -> 124
          124 -> 182
          125 -> 154
          126 -> 24
          127 -> 6
          128 -> 195
          129 -> 188
          130 -> 94
          131 -> 106
          132 -> 41
          133 -> 146
          134 -> 211
          135 -> 109
          136 -> 57
          137 -> 180
          138 -> 252
          139 -> 108
          140 -> 219
          141 -> 250
          142 -> 168
          143 -> 251
          144 -> 63
          145 -> 179
          146 -> 15
          147 -> 139
          148 -> 248
          149 -> 246
          150 -> 93
          151 -> 66
          152 -> 161
          153 -> 7
          154 -> 77
          155 -> 110
          156 -> 49
          157 -> 101
          158 -> 253
          159 -> 70
          160 -> 138
          161 -> 169
          162 -> 217
          163 -> 102
          164 -> 231
          165 -> 148
          166 -> 150
          167 -> 99
          168 -> 16
          169 -> 135
          170 -> 235
          171 -> 243
          172 -> 167
          173 -> 44
          174 -> 205
          175 -> 228
          176 -> 181
          177 -> 65
          178 -> 153
          179 -> 173
          180 -> 129
          181 -> 156
          182 -> 212
          183 -> 107
          184 -> 112
          185 -> 83
          186 -> 132
          187 -> 98
          188 -> 91
          189 -> 60
          190 -> 226
          191 -> 189
          192 -> 45
          193 -> 220
          194 -> 131
          195 -> 118
          196 -> 183
          197 -> 213
          198 -> 11
          199 -> 165
          200 -> 159
          201 -> 122
          202 -> 97
          203 -> 255
          204 -> 227
          205 -> 171
          206 -> 201
          207 -> 157
          208 -> 230
          209 -> 126
          210 -> 78
          211 -> 42
          212 -> 55
          213 -> 68
          214 -> 197
          215 -> 190
          216 -> 96
          217 -> 73
          218 -> 121
          219 -> 64
          220 -> 247
          221 -> 113
          222 -> 25
          223 -> 36
          224 -> 86
          225 -> 72
          226 -> 46
          227 -> 194
          228 -> 222
          229 -> 198
          230 -> 244
          231 -> 87
          232 -> 225
          233 -> 74
          234 -> 39
          235 -> 9
          236 -> 238
          237 -> 215
          238 -> 71
          239 -> 47
          240 -> 3
          241 -> 241
          242 -> 27
          243 -> 114
          244 -> 142
          245 -> 239
          246 -> 119
          247 -> 174
          248 -> 236
          249 -> 187
          250 -> 33
          251 -> 175
          252 -> 204
          253 -> 4
          254 -> 10
          else -> 28
        }
        // Both starting keys come from the same seed; for example, a low byte of 10 with shift 20
        // gives -10, which wraps to 246 below.
        val seed = seedPart xor key
        var evenKey = (seed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((seed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        var position = 0
        // Even and odd positions use separate running keys. Each key is rotated right by 3 within
        // 8 bits and then mixed with the character just decoded, so every character depends on all
        // earlier characters at the same parity.
        while (position < cs.size) {
          if (position % 2 == 0) {
            cs[position] = (cs[position].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor cs[position].code
            evenKey = evenKey and 0xff
          }
          else {
            cs[position] = (cs[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor cs[position].code
            oddKey = oddKey and 0xff
          }
          position++
        }
        // Caching means later calls with a selector for the same slot skip decoding and return
        // this same interned string.
        decodedStrings[slot] = String(cs).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
