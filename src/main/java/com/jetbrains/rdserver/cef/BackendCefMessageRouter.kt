/*
 * Routes CEF queries that arrive as RdCefQuery model objects to registered CefMessageRouterHandler
 * instances and turns each handler's answer into an RdCefQueryResponse. handleQuery offers a query
 * to the handlers in list order. The first handler that accepts it gets a
 * CompletableCefQueryCallback, which is recorded in pendingQueries while the coroutine suspends on
 * it. removeHandler and cancelPending look up callbacks that are still waiting and cancel them,
 * and handleQuery's finally block takes each callback out again. Log text is built from a
 * companion-object string table that decryptString decodes on first use.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler

private val LOG = logger<BackendCefMessageRouter>()

/**
 * The router keeps its own handler list and pending-query map and does not route through a
 * browser-side message router.
 */
class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
  // CopyOnWriteArrayList lets handleQuery iterate over a snapshot, so adding or removing a handler
  // during a query does not throw ConcurrentModificationException. The list may hold the same
  // handler more than once.
  private val handlers = CopyOnWriteArrayList<CefMessageRouterHandler>()
  // Maps each handler to the callbacks it has accepted and that handleQuery is still awaiting.
  // MultiMap is not synchronized, so every read and write below locks on this object.
  private val pendingQueries = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

  override fun dispose() {

  }

  // Order matters because handleQuery stops at the first handler that accepts a query, so a
  // handler added with first = true is consulted before all earlier ones. Duplicates are not
  // rejected, and the method always reports success.
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    if (!first) {
      handlers.add(handler)
    }
    else {
      handlers.add(0, handler)
    }
    return true
  }

  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    // remove drops only the first occurrence, so a handler added twice stays registered once more.
    val removed = handlers.remove(handler)
    if (removed) {
      // Only a handler that was actually in the list has its waiting callbacks cancelled. The
      // entries themselves are removed later by handleQuery's finally block, not here.
      synchronized(pendingQueries) {
        pendingQueries[handler].forEach {
          it.cancel(decryptString(-1627677699, 1627674529, 98658066093849L.toInt()))
        }
      }
    }
    return removed
  }

  // A null browser or a null handler acts as a wildcard. For example, cancelPending(b, null)
  // cancels every pending query from browser b under all handlers, while cancelPending(null, null)
  // cancels everything.
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    synchronized(pendingQueries) {
      pendingQueries.entrySet().forEach { (h, queries) ->
        if (handler == null || handler == h) {
          queries.forEach {
            // Browsers are compared with ==, meaning equals, against the browser captured when the
            // callback was created.
            if (browser == null || browser == it.browser)
              it.cancel(decryptString(-736079251, 736089277, 27456989830796L.toInt()))
          }
        }
      }
    }
  }

  // Suspends until the accepting handler completes its callback. It returns that response, or a
  // failure with code -1 when no handler accepts or the callback is cancelled through
  // OurCancellationException.
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse {
    log(browser, query) {
      decryptString(-1035858576, 1035860576, 69959686439324L.toInt()) + query.persistent +
      decryptString(-1035858569, 1035834785, 69959686439324L.toInt()) + query.request
    }
    // The frame is mapped once and reused for onQuery and for every onQueryCanceled call below.
    val mapped = fromModel(query.frame)
    for (handler in handlers) {
      // A fresh callback is created for each handler tried, so a handler that declines never
      // shares a callback with the one that accepts.
      val callback = CompletableCefQueryCallback(browser)
      // Returning true claims the query, and the handlers after this one are not asked.
      if (handler.onQuery(browser, mapped, query.queryId, query.request, query.persistent, callback)) {
        log(browser, query) { decryptString(306259633, -306277426, 111635096234587L.toInt()) + handler }
        // The callback is registered only after onQuery accepts, so cancelPending and
        // removeHandler can reach it only from this point on.
        synchronized(pendingQueries) {
          pendingQueries.putValue(handler, callback)
        }
        val response = try {
          callback.await()
        }
        catch (ex: CancellationException) {
          handler.onQueryCanceled(browser, mapped, query.queryId)
          log(browser, query) { decryptString(-1994298186, -1994321783, 39228236963935L.toInt()) }
          throw ex
        }
        catch (ex: OurCancellationException) {
          handler.onQueryCanceled(browser, mapped, query.queryId)
          log(browser, query) { decryptString(-1839265226, 1839243070, 133524399015646L.toInt()) + ex.message }
          return RdCefQueryFailure(-1, ex.message)
        }
        finally {
          synchronized(pendingQueries) {
            pendingQueries.remove(handler, callback)
          }
        }
        log(browser, query) { decryptString(229284628, 229306452, 2469835495395L.toInt()) + response }
        return response
      }
    }

    log(browser, query) { decryptString(-949099614, 949110702, 31459686330196L.toInt()) }

    // This is reached when the handler list is empty or every handler returned false. The failure
    // carries code -1 and no message.
    return RdCefQueryFailure(-1, null)
  }

  // The message lambda runs only when debug logging is on, so callers' string concatenation costs
  // nothing otherwise. Each line is prefixed with the browser identifier and the query id.
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val browserId = browser.identifier
      val queryId =  query.queryId
      LOG.debug(decryptString(706561951, 706555670, 34777056742256L.toInt()) + browserId +
                decryptString(706561950, -706568870, 34777056742256L.toInt()) + queryId +
                decryptString(706561949, -706562871, 34777056742256L.toInt()) + messageProvider())
    }
  }

  companion object {
    /**
     * Holds the 18 undecoded entries produced by init. decryptString indexes into this by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * This is a lazily filled cache that runs parallel to encryptedStrings, and a null entry means
     * the slot has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the encoded string table: each chunk is preceded by its length.
    init {
      val strings = arrayOfNulls<String>(18)
      var count = 0
      var data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
      var dataLength = data.length
      // The first chunk's length is given here, while every later chunk's length is read from the
      // character that follows the previous chunk.
      var chunkLength = 7
      var pos = -1
      var xorKey = 3
      var secondBlock = false
      while (true) {
        // Incrementing first skips the length character that pos points at, so the substring
        // starts at the chunk's first character. The starting value of -1 makes the first chunk
        // begin at 0.
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 69
            1 -> 122
            2 -> 58
            3 -> 126
            4 -> 17
            5 -> 42
            else -> 15
          }
          // Each character is XORed with the block key combined with a mask that repeats every
          // seven positions, so position 7 reuses the mask of position 0.
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
          j++
        }
        while (j < chars.size)
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        // When the first block runs out, the loop switches once to the second block with its own
        // first length and key. When that block runs out too, the table is complete.
        if (secondBlock) {
          break
        }
        data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
        dataLength = data.length
        chunkLength = 17
        pos = -1
        xorKey = 112
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(18)
    }

    // Decodes a string constant on first use and caches the result.
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The three arguments are combined into a table slot. The result must fall below 18, or the
      // array access fails.
      val slot = (index xor seed xor 0x4ce7) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is chosen by the low byte of the entry's first character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 137
          1 -> 4
          2 -> 228
          3 -> 2
          4 -> 87
          5 -> 90
          6 -> 51
          7 -> 134
          8 -> 61
          9 -> 28
          10 -> 34
          11 -> 11
          12 -> 92
          13 -> 194
          14 -> 219
          15 -> 63
          16 -> 21
          17 -> 214
          18 -> 85
          19 -> 182
          20 -> 124
          21 -> 69
          22 -> 163
          23 -> 205
          24 -> 167
          25 -> 229
          26 -> 67
          27 -> 201
          28 -> 120
          29 -> 193
          30 -> 198
          31 -> 113
          32 -> 234
          33 -> 251
          34 -> 246
          35 -> 27
          36 -> 202
          37 -> 25
          38 -> 84
          39 -> 213
          40 -> 127
          41 -> 159
          42 -> 133
          43 -> 247
          44 -> 81
          45 -> 139
          46 -> 245
          47 -> 244
          48 -> 33
          49 -> 18
          50 -> 155
          51 -> 111
          52 -> 1
          53 -> 192
          54 -> 154
          55 -> 47
          56 -> 112
          57 -> 105
          58 -> 89
          59 -> 171
          60 -> 217
          61 -> 6
          62 -> 65
          63 -> 165
          64 -> 72
          65 -> 230
          66 -> 207
          67 -> 44
          68 -> 196
          69 -> 191
          70 -> 23
          71 -> 55
          72 -> 83
          73 -> 5
          74 -> 24
          75 -> 197
          76 -> 142
          77 -> 56
          78 -> 94
          79 -> 106
          80 -> 141
          81 -> 164
          82 -> 109
          83 -> 32
          84 -> 29
          85 -> 157
          86 -> 173
          87 -> 122
          88 -> 79
          89 -> 41
          90 -> 220
          91 -> 160
          92 -> 250
          93 -> 14
          94 -> 176
          95 -> 99
          96 -> 218
          97 -> 144
          98 -> 143
          99 -> 74
          100 -> 146
          101 -> 188
          102 -> 93
          103 -> 206
          104 -> 121
          105 -> 221
          106 -> 254
          107 -> 208
          108 -> 212
          109 -> 68
          110 -> 211
          111 -> 10
          112 -> 101
          113 -> 17
          114 -> 177
          115 -> 38
          116 -> 168
          117 -> 98
          118 -> 46
          119 -> 224
          120 -> 96
          121 -> 240
          122 -> 226
          123 -> 40
          124 -> 161
          125 -> 203
          126 -> 199
          127 -> 150
          128 -> 162
          129 -> 116
          130 -> 62
          131 -> 75
          132 -> 156
          133 -> 237
          134 -> 189
          135 -> 37
          136 -> 209
          137 -> 147
          138 -> 145
          139 -> 210
          140 -> 190
          141 -> 66
          142 -> 248
          143 -> 152
          144 -> 135
          145 -> 255
          146 -> 136
          147 -> 12
          148 -> 125
          149 -> 50
          150 -> 9
          151 -> 64
          152 -> 15
          153 -> 42
          154 -> 102
          155 -> 184
          156 -> 149
          157 -> 148
          158 -> 140
          159 -> 252
          160 -> 131
          161 -> 129
          162 -> 232
          163 -> 235
          164 -> 187
          165 -> 16
          166 -> 31
          167 -> 19
          168 -> 7
          169 -> 49
          170 -> 77
          171 -> 242
          172 -> 231
          173 -> 183
          174 -> 60
          175 -> 239
          176 -> 128
          177 -> 57
          178 -> 8
          179 -> 126
          180 -> 26
          181 -> 222
          182 -> 22
          183 -> 48
          184 -> 36
          185 -> 100
          186 -> 71
          187 -> 238
          188 -> 233
          189 -> 186
          190 -> 97
          191 -> 53
          192 -> 253
          193 -> 195
          194 -> 108
          195 -> 3
          196 -> 13
          197 -> 39
          198 -> 86
          199 -> 169
          200 -> 243
          201 -> 115
          202 -> 52
          203 -> 30
          204 -> 132
          205 -> 216
          206 -> 223
          207 -> 80
          208 -> 59
          209 -> 45
          210 -> 225
          211 -> 153
          212 -> 91
          213 -> 241
          214 -> 179
          215 -> 95
          216 -> 78
          217 -> 54
          218 -> 88
          219 -> 174
          220 -> 204
          221 -> 158
          222 -> 82
          223 -> 117
          224 -> 123
          225 -> 0
          226 -> 103
          227 -> 249
          228 -> 138
          229 -> 73
          230 -> 35
          231 -> 227
          232 -> 114
          233 -> 20
          234 -> 70
          235 -> 110
          236 -> 172
          237 -> 178
          238 -> 104
          239 -> 181
          240 -> 130
          241 -> 58
          242 -> 175
          243 -> 180
          244 -> 185
          245 -> 236
          246 -> 107
          247 -> 215
          248 -> 151
          249 -> 166
          250 -> 43
          251 -> 200
          252 -> 118
          253 -> 76
          254 -> 119
          else -> 170
        }
        // Two 8-bit starting keys come from key xor seed: one from bits 0–7 and one from bits
        // 8–15. The shift is subtracted from each and the result wraps into the range 0–255.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
        // depends on all earlier ones in its half. For example, a key of 0x01 rotates to 0x20
        // before the XOR.
        for (j in chars.indices) {
          val c = chars[j]
          if (j % 2 == 0) {
            chars[j] = (c.code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (c.code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decoded value is cached, so each slot is decoded once. Concurrent first calls may
        // both decode, but they store the same interned string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
