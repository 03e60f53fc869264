/*
 * Serves a CEF browser request by opening a java.net URLConnection to the request URL and
 * streaming the reply back. processRequest must succeed first, because it sets the connection that
 * getResponseHeaders, readResponse and cancel then share. The companion object unpacks a small
 * string table once, then decodes and caches single entries on demand for the debug log messages.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

private val LOG = logger<BackendDefaultCefResourceHandler>()

class BackendDefaultCefResourceHandler : CefResourceHandler {
  companion object {
    // per-position xor keys used when unpacking the string table
    private val CHUNK_KEYS = intArrayOf(71, 127, 12, 96, 114, 64, 73)

    // substitution picked by the first character of an encoded string
    private val OFFSETS = intArrayOf(
      183, 63, 103, 28, 117, 174, 75, 234, 136, 76,
      185, 176, 84, 158, 194, 58, 124, 237, 167, 7,
      104, 39, 173, 230, 92, 114, 86, 10, 159, 138,
      119, 134, 8, 247, 199, 251, 243, 191, 72, 80,
      15, 66, 165, 2, 221, 106, 57, 172, 255, 24,
      37, 193, 99, 146, 150, 198, 85, 227, 5, 31,
      100, 94, 179, 101, 82, 228, 133, 59, 21, 0,
      102, 223, 160, 127, 242, 218, 203, 229, 147, 151,
      244, 74, 220, 16, 54, 144, 79, 98, 181, 157,
      171, 33, 137, 34, 111, 14, 81, 225, 207, 120,
      3, 49, 113, 240, 9, 35, 175, 78, 253, 53,
      149, 88, 219, 231, 141, 208, 112, 116, 128, 178,
      222, 226, 163, 77, 67, 210, 71, 184, 190, 41,
      4, 168, 236, 145, 97, 152, 153, 56, 224, 186,
      55, 12, 61, 214, 164, 87, 65, 216, 30, 64,
      188, 42, 93, 162, 123, 209, 217, 43, 142, 241,
      139, 109, 248, 26, 13, 250, 44, 205, 212, 239,
      118, 202, 169, 129, 91, 22, 245, 40, 96, 156,
      6, 108, 252, 196, 95, 131, 115, 46, 195, 51,
      69, 27, 32, 107, 132, 38, 48, 122, 25, 233,
      235, 83, 177, 1, 68, 19, 20, 47, 125, 143,
      182, 90, 201, 204, 50, 232, 140, 52, 110, 211,
      249, 197, 29, 187, 105, 11, 155, 70, 192, 89,
      126, 130, 206, 36, 200, 45, 17, 246, 135, 73,
      213, 170, 166, 148, 180, 189, 62, 121, 18, 161,
      238, 254, 23, 215, 154, 60
    )

    /**
     * encodedStrings holds the unpacked table; decodedStrings caches decoded entries by the same
     * slot, so each slot is decoded at most once.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Within a segment, the first chunk's length comes from the Triple; every later chunk is
     * prefixed by one char whose code gives its length. For example, a first length of 7 takes
     * chars 0..6, then char 7 gives the next length.
     */
    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      // the table is stored as two length-prefixed segments, each with its own xor key
      val segments = arrayOf(Triple("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 7, 100), Triple("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 8, 8))
      for ((data, firstLength, key) in segments) {
        var length = firstLength
        var position = 0
        while (true) {
          val chars = data.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            // Each char is xored with the segment key combined with a key picked by its position
            // within the chunk, modulo 7.
            chars[i] = (chars[i].code xor (key xor CHUNK_KEYS[i % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += length
          if (position >= data.length) break
          length = data[position].code
          position++
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    /**
     * The slot is derived from index and key, so callers pass fixed number triples rather than a
     * slot. seed xor key gives two starting bytes, one for even positions and one for odd
     * positions, and each byte is shifted by an offset chosen from the first encoded char.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x226f) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // The subtraction is wrapped into 0..255; for example, a low byte of 5 with an offset of
        // 10 gives -5, which becomes 251.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits and is mixed with the decoded char, so each
            // output char depends on all earlier chars of the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  // lateinit: cancel checks isInitialized because cancel may run when processRequest never
  // assigned the connection.
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    try {
      connection = URL(request.url).openConnection()
      val headers = HashMap<String, String>()
      // Headers must be copied before anything connects, since a URLConnection rejects request
      // properties once it is connected.
      request.getHeaderMap(headers)
      for ((key, value) in headers) {
        connection.setRequestProperty(key, value)
      }
      (connection as? HttpURLConnection)?.apply {
        // Redirect responses are handed back to CEF unchanged instead of being followed here.
        instanceFollowRedirects = false
        requestMethod = request.method
        request.postData.asByteArray()?.let { data ->
          doOutput = true
          outputStream.buffered().use {
            it.write(data)
          }
        }
      }
    }
    catch (e: IOException) {
      LOG.debug(decodeString(1290980595, -1290961487, 1290989210) + request.url, e)
      return false
    }

    // Continue tells CEF the response headers can now be read.
    callback.Continue()
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    // HttpURLConnection reports its status line under a null key, so that entry is skipped;
    // repeated values are joined with ", ".
    for ((key, value) in connection.headerFields) {
      if (key != null) {
        response.setHeaderByName(key, value.joinToString(), true)
      }
    }

    // A failed HTTP status read gives -1, and connections that are not HTTP report 200.
    val status = (connection as? HttpURLConnection)?.let {
      try {
        it.responseCode
      } catch (e: IOException) {
        LOG.debug(decodeString(2082609977, -2082604590, 2082617693), e)
        -1
      }
    } ?: 200
    response.status = status

    // Parameters are dropped, so "text/html; charset=utf-8" becomes "text/html".
    response.mimeType = connection.contentType?.substringBefore(';')
    // URLConnection reports -1 when the length is unknown.
    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val read = try {
      connection.getInputStream().read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug(decodeString(-1078239950, 1078247936, -1078231219), e)
      -1
    }
    // The stream returns -1 at its end; a read of 0 bytes also ends the response, because
    // returning false tells CEF no more data follows.
    if (read > 0) {
      bytesRead.set(read)
      return true
    }
    return false
  }

  override fun cancel() {
    if (!this::connection.isInitialized) {
      return
    }
    // Closing the input stream stops any further reads, and a failure during cancellation is
    // ignored.
    try {
      connection.getInputStream().close()
    }
    catch (ignored: IOException) {
    }
  }
}
