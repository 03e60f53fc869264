/*
 * Watches a server-side Swing window and steps in when drawing operations pile up while no flush
 * has been reported for longer than the configured interval. A Swing-bound Alarm runs inspect()
 * repeatedly: it compares the time since the last notifyFlush() with the adapter's pending draw
 * operations, logs the window's rendering state, optionally repairs that state and forces a flush.
 * Settings and all text are read at class load through decode() and lookupSetting(). The companion
 * initializers depend on their textual order, because decode() reads tables that must already be
 * filled.
 */
package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.codeWithMe.model.ArgumentPacker
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.lang.reflect.InvocationTargetException
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Owned by the adapter's disposable, so pending requests end when the adapter is disposed; each
 * inspection schedules the next one until then.
 */
class LuxFlushAwareAlarm(
    private val adapter: LuxComponentAdapter,
) : Alarm(adapter.disposable) {
    /**
     * Starts at construction, so before the first notifyFlush() the idle time is measured from
     * when the alarm was created.
     */
    private var lastFlushTime: Instant = Instant.now()

    /**
     * With the default settings the first inspection runs after 2000 ms; later ones follow every
     * flushAwareIntervalMs from inspect().
     */
    init {
        if (flushAwareEnabled) {
            schedule(flushAwareFirstFlushDelayMs)
        }
    }

    /**
     * Only records the time; the next inspect() reads it to compute the idle span, so callers must
     * invoke this on every real flush or the alarm will treat the window as stalled.
     */
    fun notifyFlush() {
        lastFlushTime = Instant.now()
    }

    @Suppress("UNCHECKED_CAST")
    private fun inspect() {
        // Passed to every decode() and resolveMethod() call here; toInt() keeps only its low 32
        // bits.
        val seed = 125350268194450L
        val now = Instant.now()
        // Example: last flush at 10 000 ms, now 10 250 ms gives idle 250, which exceeds the
        // default interval of 100.
        val idle = now.toEpochMilli() - lastFlushTime.toEpochMilli()
        val load = adapter.drawOperationsCollected()

        // All three must hold: an unbound adapter, an empty queue or a recent flush skips straight
        // to rescheduling.
        if (adapter.isBound() && load > 0 && idle > flushAwareIntervalMs) {
            val window = adapter.window
            val rootPane = (window as RootPaneContainer).rootPane
            // Throws NullPointerException if no repaint manager is returned.
            val currentRepaintManager = RepaintManager.currentManager(window)!!

            // Reads a private property of the current repaint manager via Kotlin reflection.
            val repaintManagerPropertyName = decode(-1647668642, 1647651212, seed.toInt())
            val repaintManagerProperty = currentRepaintManager::class.memberProperties
                .firstOrNull { it.name == repaintManagerPropertyName } as? KProperty1<Any, *>
            repaintManagerProperty?.isAccessible = true
            // The !! throws when no property with that name exists on the manager's class,
            // aborting this inspection.
            val repaintManager = repaintManagerProperty?.get(currentRepaintManager)!!
            // Keeps only the simple class name, e.g. "a.b.Foo" becomes "Foo", which is what the
            // recovery branch compares against.
            val repaintManagerName = repaintManager.javaClass.name.split(".").last()

            val bufferStrategy = window.bufferStrategy
            val vsync = SwingUtilities3.isVsyncRequested(window)

            // Null when the window has no root pane or the property is missing or not a Boolean;
            // the recovery step below then leaves the root pane alone.
            val rootPaneField: Boolean? = if (rootPane != null) {
                val rootPanePropertyName = decode(-1647668648, 1647664422, seed.toInt())
                val rootPaneProperty = rootPane::class.memberProperties
                    .firstOrNull { it.name == rootPanePropertyName } as? KProperty1<Any, *>
                rootPaneProperty?.isAccessible = true
                rootPaneProperty?.get(rootPane) as? Boolean
            } else {
                null
            }

            if (flushAwareInformEnabled) {
                // Contributes nothing to the message when forced flushing is off.
                val frozenFlag = if (flushAwareForceFlush) decode(-1647668647, 1647672426, seed.toInt()) else ""
                // Emitted on every tick for as long as the stall lasts, so a long stall repeats
                // this warning once per interval.
                logger.warn(
                    (
                        decode(-1647668646, 1647656269, seed.toInt()) +
                            idle +
                            decode(-1647668645, 1647670000, seed.toInt()) +
                            load +
                            decode(-1647668652, -1647670933, seed.toInt()) +
                            frozenFlag +
                            decode(-1647668651, 1647672471, seed.toInt()) +
                            repaintManagerName +
                            decode(-1647668650, 1647644264, seed.toInt()) +
                            bufferStrategy +
                            decode(-1647668649, -1647642802, seed.toInt()) +
                            vsync +
                            decode(-1647668656, -1647642514, seed.toInt()) +
                            rootPaneField +
                            decode(-1647668655, -1647649733, seed.toInt())
                        ).trimIndent(),
                )
            }

            // Each repair below is checked on its own, so only the parts that differ from the
            // expected state are changed.
            if (flushAwareAutoRecovery) {
                logger.info(decode(-1647668654, -1647668978, seed.toInt()))
                logger.info(decode(-1647668653, -1647660426, seed.toInt()))
                // Replacement happens only when the inner manager's simple name differs from the
                // expected one, so a second pass after a successful swap does nothing here.
                if (repaintManagerName != decode(-1647668660, -1647652560, seed.toInt())) {
                    logger.info(decode(-1647668659, -1647664552, seed.toInt()))
                    val constructor = Class.forName(decode(-1647668658, -1647649412, seed.toInt()))
                        .getDeclaredConstructor()
                    // Both calls go through methods resolved by key at runtime.
                    val prepareArguments = ArgumentPacker.packArgs(true)
                    val prepareMethod = ArgumentPacker.resolveMethod(5509308623101661245L, seed)
                    try {
                        // Errors from the invoked method arrive wrapped in
                        // InvocationTargetException; rethrowing the target exception surfaces the
                        // original error instead of the wrapper.
                        prepareMethod.invoke(constructor, *prepareArguments)
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                    val createArguments = ArgumentPacker.emptyArgs()
                    val createMethod = ArgumentPacker.resolveMethod(5537189742648440728L, seed)
                    // The object returned by the second call on the no-argument constructor
                    // becomes the new inner manager.
                    val replacement = try {
                        createMethod.invoke(constructor, *createArguments)
                    } catch (e: InvocationTargetException) {
                        throw e.targetException
                    }
                    // Writes the replacement into the current repaint manager, so later repaints
                    // use it.
                    setField(currentRepaintManager, decode(-1647668657, 1647647238, seed.toInt()), replacement)
                }
                logger.info(decode(-1647668664, -1647651889, seed.toInt()))
                if (bufferStrategy == null) {
                    logger.info(decode(-1647668663, 1647667278, seed.toInt()))
                    // Creates a two-buffer strategy only when the window has none; an existing
                    // strategy is kept.
                    window.createBufferStrategy(2)
                }
                logger.info(decode(-1647668662, -1647658818, seed.toInt()))
                if (!vsync) {
                    logger.info(decode(-1647668661, 1647670398, seed.toInt()))
                    // Marks the window as wanting vsync only when it is not already requested.
                    SwingUtilities3.setVsyncRequested(window, true)
                }
                logger.info(decode(-1647668668, 1647650291, seed.toInt()))
                // Only an explicit false triggers the write; null from an absent root pane or
                // property is skipped.
                if (rootPaneField == false) {
                    logger.info(decode(-1647668667, -1647648535, seed.toInt()))
                    setField(rootPane, decode(-1647668666, -1647665521, seed.toInt()), true)
                }
            }
            // Runs after any repairs, so the flush uses the repaired state.
            if (flushAwareForceFlush) adapter.flush()
        }

        // Rescheduling stops once the alarm is disposed, ending the loop.
        if (!isDisposed) {
            schedule(flushAwareIntervalMs)
        }
    }

    /**
     * ModalityState.any() lets the request run even while a modal dialog is open, so stalls behind
     * dialogs are still inspected.
     */
    private fun schedule(delayMs: Int) {
        addRequest(
            Runnable { inspect() },
            delayMs,
            ModalityState.any(),
        )
    }

    companion object {
        /**
         * Seed for decoding the setting names and resolving the settings lookup method, separate
         * from the seed used inside inspect().
         */
        private const val KEY_SEED = 108105613232657L

        // Per-position masks applied while unpacking the encoded string table.
        private val CHUNK_MASKS = intArrayOf(111, 83, 99, 125, 95, 11, 56)

        // Byte substitution used to derive the per-string decoding keys.
        private val DECODE_MASKS = intArrayOf(
            115, 244, 168, 18, 171, 214, 85, 106, 204, 88, 145, 92, 130, 16, 238, 210,
            187, 60, 44, 138, 237, 185, 40, 189, 230, 231, 118, 172, 175, 200, 182, 38,
            59, 57, 233, 180, 246, 100, 79, 29, 136, 205, 76, 122, 196, 7, 236, 169,
            48, 26, 190, 151, 66, 71, 68, 50, 162, 201, 142, 28, 43, 240, 96, 218,
            191, 160, 156, 126, 186, 178, 135, 181, 155, 8, 179, 24, 110, 117, 32, 222,
            25, 9, 20, 194, 41, 108, 119, 163, 144, 220, 174, 77, 208, 219, 72, 124,
            17, 63, 188, 54, 21, 10, 13, 192, 149, 52, 176, 134, 154, 127, 203, 241,
            98, 229, 107, 161, 42, 251, 14, 84, 199, 206, 173, 39, 78, 67, 221, 73,
            51, 223, 58, 248, 247, 80, 243, 239, 195, 164, 99, 22, 141, 101, 94, 150,
            137, 5, 249, 128, 216, 245, 75, 34, 49, 255, 170, 86, 19, 6, 235, 69,
            184, 242, 120, 102, 90, 109, 152, 253, 89, 133, 252, 30, 165, 47, 215, 2,
            95, 159, 131, 148, 211, 153, 3, 116, 33, 46, 147, 225, 15, 139, 70, 207,
            31, 12, 121, 143, 61, 87, 158, 167, 56, 65, 91, 209, 11, 232, 228, 53,
            114, 113, 105, 198, 213, 250, 212, 125, 254, 227, 23, 74, 4, 93, 35, 55,
            183, 129, 217, 157, 202, 103, 27, 140, 193, 146, 37, 166, 123, 197, 226, 112,
            0, 177, 132, 82, 1, 45, 234, 97, 224, 81, 104, 83, 62, 111, 36, 64,
        )

        /**
         * Filled in two passes; the second starts at the count returned by the first so entries
         * are appended, not overwritten.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(40).also { table ->
            val count = unpackStrings("", 7, 74, table, 0)
            unpackStrings("", 25, 97, table, count)
        }

        /**
         * Cache indexed like encodedStrings; a non-null slot short-circuits decode().
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(40)

        /**
         * Evaluated at class load, so decode() runs here before any instance exists.
         */
        private val FLUSH_AWARE_ENABLED_KEY = decode(-1286400259, 1286406095, KEY_SEED.toInt())
        private val FLUSH_AWARE_INFORM_KEY = decode(-1286400260, 1286397961, KEY_SEED.toInt())
        private val FLUSH_AWARE_INTERVAL_KEY = decode(-1286400261, -1286405413, KEY_SEED.toInt())
        private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decode(-1286400262, -1286382440, KEY_SEED.toInt())
        private val FLUSH_AWARE_FORCE_FLUSH_KEY = decode(-1286400263, 1286379212, KEY_SEED.toInt())
        private val FLUSH_AWARE_AUTO_RECOVERY = decode(-1286400264, 1286375951, KEY_SEED.toInt())

        /**
         * A value other than "true" (case-insensitive) reads as false; a missing setting keeps the
         * default true.
         */
        private val flushAwareEnabled: Boolean =
            lookupSetting(decode(-1286400316, 1286386038, KEY_SEED.toInt()))?.toBoolean() ?: true
        private val flushAwareInformEnabled: Boolean =
            lookupSetting(decode(-1286400317, 1286395666, KEY_SEED.toInt()))?.toBoolean() ?: true
        /**
         * Non-numeric text such as "abc" gives null from toIntOrNull() and falls back to 100 ms.
         */
        private val flushAwareIntervalMs: Int =
            lookupSetting(decode(-1286400318, -1286405114, KEY_SEED.toInt()))?.toIntOrNull() ?: 100
        private val flushAwareFirstFlushDelayMs: Int =
            lookupSetting(decode(-1286400319, -1286376105, KEY_SEED.toInt()))?.toIntOrNull() ?: 2000
        private val flushAwareForceFlush: Boolean =
            lookupSetting(decode(-1286400320, -1286392681, KEY_SEED.toInt()))?.toBoolean() ?: true
        private val flushAwareAutoRecovery: Boolean =
            lookupSetting(decode(-1286400257, 1286396909, KEY_SEED.toInt()))?.toBoolean() ?: true

        /**
         * Declared after the settings but used only by inspect(), so its later initialization does
         * no harm.
         */
        private val logger: Logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

        // Reads a string value through a static String -> String method resolved by key at runtime.
        private fun lookupSetting(name: String): String? {
            // The name is boxed into an argument array and passed to a static method (null
            // receiver); its String result, possibly null, feeds the defaults above.
            val arguments = ArgumentPacker.packArgs(name)
            val method = ArgumentPacker.resolveMethod(-4027888913153033627L, KEY_SEED)
            return try {
                method.invoke(null, *arguments) as String?
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }

        // Splits the packed data into chunks (each chunk after the first is preceded by its length)
        // and unmasks every chunk into the table, starting at the given position.
        private fun unpackStrings(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var offset = 0
            while (true) {
                // Each chunk's characters are XORed with the key combined with a mask that cycles
                // every 7 positions, so position 7 reuses CHUNK_MASKS[0].
                val chars = data.substring(offset, offset + length).toCharArray()
                for (position in chars.indices) {
                    chars[position] = (chars[position].code xor (key xor CHUNK_MASKS[position % 7])).toChar()
                }
                into[count++] = String(chars).intern()
                offset += length
                // Returns the next free table index, which the caller uses as the start of the
                // next pass.
                if (offset >= data.length) return count
                // The character after a chunk holds the next chunk's length as its code and is
                // consumed before slicing.
                length = data[offset++].code
            }
        }

        // Decodes the table entry selected by the arguments once and caches the result.
        private fun decode(selector: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of selector xor seed xor the constant select the slot, so
            // different selector and seed pairs can map to the same entry.
            val index = (selector xor seed xor 0xffffdcce.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            val chars = encodedStrings[index]!!.toCharArray()
            // The first encoded character's low byte picks the substitution value shared by both
            // key streams.
            val mask = DECODE_MASKS[chars[0].code and 0xff]
            val mixed = key xor seed
            // Subtraction wraps into 0..255; e.g. a low byte of 10 with mask 30 gives -20,
            // corrected to 236.
            var evenKey = (mixed and 0xff) - mask
            if (evenKey < 0) {
                evenKey += 256
            }
            // Uses the second byte of the mixed key, so even and odd positions are decoded with
            // independent keys.
            var oddKey = ((mixed and 0xffff) ushr 8) - mask
            if (oddKey < 0) {
                oddKey += 256
            }
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // Rotates the key right by 3 within 8 bits and mixes in the just-decoded
                    // character; e.g. key 16 becomes 2 before the XOR, so every later character
                    // depends on all earlier ones.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Caching means each entry is decoded only once, and later calls return the same
            // interned instance.
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
