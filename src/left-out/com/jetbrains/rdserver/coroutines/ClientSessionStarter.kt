/*
 * Runs the start-up sequence for one client's project session inside a telemetry span, as a
 * suspend function value that receives the caller's coroutine scope. Three steps run on the EDT
 * with any modality: the session run, message delivery and the preload-and-start run. Each step
 * after the first is separated by a span event, and message delivery and service preloading are
 * started between them, so their order is fixed. Span names and event texts come from a private
 * decoder backed by a lazily filled string cache in the companion object.
 */
package com.jetbrains.rdserver.coroutines

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Every constructor argument is held only to be passed into the steps of invoke, which reads them
 * and keeps no state of its own.
 */
internal class ClientSessionStarter(
    private val appSession: RemoteAppSessionImpl,
    private val listenerManager: PerClientProtocolExtListenerManager,
    private val projectSession: RemoteProjectSessionImpl,
    private val solution: Solution,
    private val clientListener: RemoteClientSessionListener,
    private val lifetimeDefinition: LifetimeDefinition
) : suspend (CoroutineScope) -> Unit
{
    // Ends the span on every path; cancellation is rethrown without marking the span as failed,
    // while any other throwable sets the ERROR status first and is then rethrown.
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Only the low 32 bits of this constant are used, passed as the third argument to every
        // decodeString call.
        val l = 22181278632727L
        val tracer = TelemetryManager.getTracer(RDCT)
        val setAttributeSpan = tracer.spanBuilder(

            decodeString(
                -2067498180 - 6410,
                2067498180 + 19481,
                l.toInt()
            )
        ).startSpan()
        try {

            val scope = coroutineScope
            // Making the span current lets spans started inside the nested withContext blocks
            // become its children until the scope is closed by use.
            val scope2 = setAttributeSpan.makeCurrent()
            scope2.use {

                // The client id element is added here and for the last step but not for
                // DeliverMessagesRun, which runs on the EDT with any modality only.
                val context = Dispatchers.EDT + appSession.clientId.asContextElement()
                withContext(context + ModalityState.any().asContextElement()) {
                    ClientSessionRun(clientListener, lifetimeDefinition, projectSession)

                }

                setAttributeSpan.addEvent(
                    decodeString(
                        -2067498180 - 6406,
                        -2067498180 - 4516, l.toInt()
                    )
                )
                    // Runs on the caller's dispatcher, after the first step has finished and
                    // before DeliverMessagesRun.
                    listenerManager.startDeliveringMessages(projectSession,solution)

                val context2 = Dispatchers.EDT
                withContext(context2 + ModalityState.any().asContextElement()) {

                    DeliverMessagesRun(solution)
                }
                setAttributeSpan.addEvent(
                    decodeString(
                        -2067498180 - 6408,
                        2067498180 + 18050, l.toInt()
                    )
                )
                // Preloading uses the scope passed to invoke rather than the withContext scopes,
                // so it is started under the caller's scope before the final EDT step.
                projectSession.preloadServices(scope)

                val context3 = Dispatchers.EDT  + appSession.clientId.asContextElement()
                withContext(context3 + ModalityState.any().asContextElement()) {

                    PreloadAndStartRun(clientListener, lifetimeDefinition, projectSession,solution)
                }

            }
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            setAttributeSpan.setStatus(StatusCode.ERROR)
            throw cause
        } finally {
            setAttributeSpan.end()
        }
    }

    // Decodes a cached string once per slot and returns the interned result; later calls with the
    // same slot return the cached copy without decoding again.
    private fun decodeString(i1: Int, i2: Int, i3: Int): String {
        // The slot comes from the first and third arguments; the second and third seed the two xor streams.
        var i8: Int
        var i9: Int
        // Kotlin infix operators bind left to right, so this is the xor of the three values masked
        // to its low 16 bits.
        val j = 0xffffa925.toInt() xor i3 xor i1 and 0x0000ffff
        if (decryptedStrings[j] == null) {
            val data = encryptedStrings[j]
            val chars = data!!.toCharArray()
            // The first char of the stored data selects the base from KEY_TABLE through decodeKey.
            val base = decodeKey(chars[0].toInt() and 0xff)
            i8 = (i2 xor i3 and (0x00ff)) - base
            // Wraps the difference back into 0..255; for example, a difference of -5 becomes 251.
            if (i8 < 0) {
                i8 += 0x100
            }
            i9 = ((i2 xor i3) and 0xffff).ushr(8) - base
            if (i9 < 0) {
                i9 += 0x100
            }
            // Even positions use the first stream and odd positions the second, so the two streams
            // alternate over the chars.
            for (i in 0..<chars.size) {
                if (i % 2 == 0) {
                    chars[i] = ((chars[i].toInt() xor i8).toChar())
                    // The key is rotated right by 3 within 8 bits and then mixed with the char
                    // just decoded, so each later key depends on earlier output.
                    i8 = ((i8 ushr 3 or (i8 shl 5)) xor chars[i].toInt()) and 0xff
                } else {
                    chars[i] = ((chars[i].toInt() xor i9).toChar())
                    i9 = ((i9 ushr 3 or (i9 shl 5)) xor chars[i].toInt()) and 0xff
                }
            }
            // The cache is written before returning, and interning makes repeated decodes of equal
            // text share one instance.
            decryptedStrings[j] = String(chars).intern()
            return decryptedStrings[j].toString()
        } else {
            return decryptedStrings[j].toString()
        }
    }

    private fun decodeKey(index: Int): Int {
        // Indices past the table's end fall back to 200, so any masked byte value yields a key.
        return if (index < KEY_TABLE.size) KEY_TABLE[index] else 200
    }

    companion object {
        /**
         * Filled once by the init block; decodeString reads it by slot index.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Starts with all eight slots null; a slot is filled the first time decodeString reaches
         * it.
         */
        private val decryptedStrings: Array<String?>

        init {
            // Each block is a run of segments: the first length is fixed, every later one is
            // the char that follows the previous segment. Segments are xored with the block key
            // and a repeating seven-step pattern.
            val strings = arrayOfNulls<String>(8)
            val segmentKeys = intArrayOf(119, 20, 8, 21, 64, 85, 36)
            val blocks = arrayOf("", "")
            val firstLengths = intArrayOf(31, 37)
            val blockKeys = intArrayOf(93, 80)
            var count = 0
            for (block in blocks.indices) {
                val data = blocks[block]
                var length = firstLengths[block]
                var pos = 0
                while (true) {
                    val chars = data.substring(pos, pos + length).toCharArray()
                    var index = 0
                    do {
                        // The xor key changes with the position inside the segment, cycling
                        // through the seven segment keys and restarting for each segment.
                        chars[index] = (chars[index].code xor (blockKeys[block] xor segmentKeys[index % 7])).toChar()
                        index++
                    } while (index < chars.size)
                    strings[count++] = String(chars).intern()
                    pos += length
                    if (pos >= data.length) {
                        break
                    }
                    length = data[pos].code
                    pos++
                }
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(8)
        }

        /**
         * Declared after the init block, so it is initialized later; the init block does not read
         * it, and it is only used by decodeKey at call time.
         */
        private val KEY_TABLE = intArrayOf(0xAF, 0xC7, 0x3B, 0xAE, 0x87, 0xC2, 0x0A, 0x50,
            0xFB, 0x34, 0x5E, 0xC0, 0xE2, 0xA2,
            0xF3, 0x48, 0xBB, 0x00, 0x75, 0x9A,
            0xF0, 0xED, 0x79, 0x72, 0xFD, 0x20,
            0xB0, 0x31, 0xB7, 0x1B, 0x06, 0x5F,
            0xB6, 0xE4, 0x09, 0x0F, 0x9F, 0x4A,
            0xCD, 0xCE, 0x7B, 0x4C, 0x5C, 0xE7,
            0x85, 0x63, 0x5A, 0x7A, 0x16, 0x93,
            0x7F, 0xF4, 0xE0, 0x4D, 0xFE, 0x07,
            0x84, 0x22, 0xFF, 0x3C, 0xA5, 0x46,
            0x76, 0xDA, 0x0C, 0x2A, 0x86, 0x49,
            0x27, 0x60, 0x8F, 0x4E, 0x39, 0xD9,
            0xB5, 0xCF, 0x05, 0xF9, 0xC6, 0xF7,
            0x94, 0xAA, 0x89, 0x29, 0x23, 0xC9,
            0xF2, 0xDE, 0x88, 0x83, 0x8A, 0x35,
            0xEB, 0x3D, 0x3E, 0x99, 0x8C, 0xD8,
            0x80, 0xAD, 0xEE, 0x45, 0x57, 0x36,
            0x82, 0x37, 0x66, 0x41, 0xBA, 0xDF,
            0x17, 0x8D, 0x7E, 0x9D, 0x24, 0xC1,
            0x0D, 0x40, 0xF8, 0x42, 0x96, 0x6B,
            0x47, 0x01, 0x9E, 0xA9, 0x12, 0xF6,
            0xDB, 0x81, 0x61, 0xF1, 0x1A, 0x59,
            0x53, 0x2C, 0xBC, 0xA3, 0x33, 0xE5,
            0xA0, 0xB3, 0x91, 0x04, 0x0B, 0xAB,
            0x2E, 0x97, 0x8E, 0x28, 0x1C, 0xE1,
            0xFA, 0x62, 0x64, 0x56, 0x38, 0x2D,
            0x67, 0x3F, 0x19, 0x98, 0x03, 0xFC,
            0x08, 0xB8, 0x02, 0xF5, 0xE9, 0xD0,
            0x0E, 0x2B, 0xD5, 0xC3, 0x58, 0xB2,
            0x9B, 0x7C, 0x43, 0xBE, 0xEA, 0x7D,
            0x11, 0x74, 0x32, 0xB9, 0xD7, 0x71,
            0xA6, 0xD4, 0xDC, 0x95, 0x1E, 0xD6,
            0xB1, 0x54, 0xD3, 0xC5, 0xE6, 0x6E,
            0x15, 0xAC, 0xA1, 0x6C, 0x26, 0xCB,
            0x3A, 0xA8, 0xBF, 0x1D, 0x9C, 0xCA,
            0x55, 0x90, 0xD2, 0x2F, 0xEC, 0x65,
            0x6D, 0x30, 0x21, 0x5D, 0x78, 0x10,
            0x51, 0xCC, 0x69, 0x5B, 0x6F, 0x68,
            0xC4, 0x92, 0xBD, 0x25, 0x52, 0x18,
            0xE8, 0xE3, 0x77, 0xEF, 0x14, 0x4B,
            0x44, 0xD1, 0x6A, 0xDD, 0x70, 0x8B,
            0x4F, 0x13, 0xA4, 0xB4, 0xA7, 0x1F,
            0x73)
    }
}
