/*
 * Tracks one remote peer's session, in which several wires may ask to connect but only one wire's
 * outcome is used. Each connect call records the wire, starts the confirmation service at most
 * once per session, and returns its own mapping of one shared result future. Confirmation
 * completes stateFuture, handleState turns that state into the shared result, and adviseFlow then
 * watches the chosen wire's status until the lifetime ends. Ending the lifetime, by close or by a
 * status, schedules the confirmer's session-terminated callback on the application thread.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.C.E
import com.intellij.platform.split.connection.C.N
import com.intellij.platform.split.connection.C.U
import com.intellij.platform.split.connection.C.W
import com.intellij.platform.split.connection.C.w
import com.intellij.util.application
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.coroutines.ConfirmationService
import com.jetbrains.rdserver.coroutines.PeerInfo
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Manages a single guest session. Reacts to connection requests.
 *
 * A guest may connect via multiple wires. The first wire where the confirmation
 * is given is used for the connection.
 */
class WireSession(val confirmer: ConfirmationService, val peerInfo: PeerInfo, private val guest: Boolean) {
  val remoteName = peerInfo.remoteName()
  val remoteId = peerInfo.remoteId()

  /**
   * Terminating this runs scheduleClose and also drops the status subscription made in adviseFlow,
   * since that subscription is bound to this lifetime.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Completed by the confirmer's callback; handleState runs once it holds a value.
   */
  private val stateFuture = CompletableFuture<ConnectionState>()
  /**
   * Shared by every connect call; CompletableFuture.complete has effect only the first time, so
   * the first completion fixes the wire and state that all callers see.
   */
  private val resultFuture = CompletableFuture<Pair<U?, ConnectionState?>>()

  /**
   * Holds every wire passed to connect, in arrival order; onStateChanged falls back to the
   * earliest one when no confirmed wire was set.
   */
  private val pendingWires = ArrayList<U>()
  /**
   * compareAndSet lets only the first connect call start confirmation, even when several wires
   * arrive together.
   */
  private val confirmStarted = AtomicBoolean()

  private var currentWire: U? = null //only one current wire per session

  /**
   * The callbacks are registered here so that completing either future, or ending the lifetime,
   * always reaches its handler.
   */
  init {
    stateFuture.thenAccept { handleState(it) }
    lifetime.onTermination { scheduleClose() }
    resultFuture.handle({ p, e -> adviseFlow(p, e) })
  }

  fun close() {
    lifetime.terminate()
  }

  /**
   * Once the result is fixed, later calls do nothing.
   */
  private fun onStateChanged(state: ConnectionState) {
    if (resultFuture.isDone) {
      return
    }

    // A confirmed wire wins; otherwise the first pending wire is used.
    val usedWire = currentWire ?: pendingWires.first()

    if (log.isDebugEnabled) {
      // toInt keeps only the low 32 bits of the literal.
      val key = 18144868090078L.toInt()
      log.debug(decrypt(-1368764010 - -18564, -1368764010 - -(-21897).toChar().code, key) + usedWire.F() +
                decrypt(-1368764010 - -18565, 1368764010 - 29149, key) + remoteName)
    }
    resultFuture.complete(Pair(usedWire, state))
  }

  private fun askConfirmation(peer: PeerInfo, wire: U) {
    if (confirmStarted.compareAndSet(false, true)) {
      confirmer.askForConfirmationIfNeeded(remoteName, peer, wire, guest).thenAccept { stateFuture.complete(it) }
    }
  }

  /**
   * Follows three nullable lookups from the wire; a null at any step gives false, otherwise the
   * last value decides.
   */
  private fun hasConfirmation(wire: U): Boolean {
    val reason = wire.F() ?: return false
    val result = reason.F() ?: return false
    return result.F()
  }

  /**
   * Returns future with post connection check completed
   */
  fun connect(wire: U, peer: PeerInfo): CompletableFuture<E> {
    val key = 38525274585304L.toInt()
    // Only the first confirmed wire becomes current; if the state is already known, the result is
    // fixed with this wire at once.
    if (hasConfirmation(wire) && currentWire == null) {
      if (log.isDebugEnabled) {
        log.debug(decrypt(-582081870 - 154, -582081870 - -16212, key) + wire.F() +
                  decrypt(-582081870 - 153, -582081870 - -21595, key))
      }
      currentWire = wire
      if (stateFuture.isDone) {
        if (log.isDebugEnabled) {
          log.debug(decrypt(-582081870 - 156, -582081870 - -10548, key) + stateFuture.get())
        }
        onStateChanged(stateFuture.get())
      }
    }
    // Every wire is recorded, confirmed or not, under a lock because connect may be called from
    // several threads.
    synchronized(pendingWires) { pendingWires.add(wire) }

    if (log.isDebugEnabled) {
      log.debug(decrypt(-582081870 - 158, 582081870 - 13184, key) + wire.F() +
                decrypt(-582081870 - 157, 582081870 - 896, key) + remoteName)
    }

    askConfirmation(peer, wire)
    // Each caller gets its own view of the shared result, judged against the wire it passed in.
    return resultFuture.handle { p, e -> onConnectResult(wire, p, e) }
  }

  private fun onConnectResult(wire: U, pair: Pair<U?, ConnectionState?>, e: Throwable?): E {
    val key = 16306227693220L.toInt()
    val (acceptedWire, usedState) = pair
    if (log.isDebugEnabled) {
      log.debug(decrypt(-1763153640 - -13147, 1763153640 - (-28521).toChar().code, key) + wire.F() +
                decrypt(-1763153640 - -13144, -1763153640 - -14473, key) + acceptedWire?.F() +
                decrypt(-1763153640 - -13145, -1763153640 - -13263, key) + usedState)
    }
    // A result without a wire comes from a declined or over-limit state, so every caller sees that
    // state. For example, if wires A and B connect and A is chosen, B's future yields E.DECLINED
    // while A's maps the state.
    var alreadyConfirmed = acceptedWire === wire || acceptedWire == null
    if (log.isDebugEnabled) {
      log.debug(decrypt(-1763153640 - -13150, 1763153640 - 15951, key) + alreadyConfirmed)
    }

    if (!alreadyConfirmed) return E.DECLINED

    // Reached only when the wire matches or is null, and every path that completes the result
    // supplies a state.
    return when(usedState!!) {
      ConnectionState.SOURCE_HOLD -> E.PASSWORD_REQUIRED
      ConnectionState.USER_DECLINED -> E.USER_DECLINED
      ConnectionState.TOO_MANY_WARNING -> E.GUEST_LIMIT_REACHED
      ConnectionState.NO_WARNING -> E.ACCEPTED
    }
  }

  /**
   * Declines and limit warnings complete at once with no wire; other states use the current wire,
   * or wait two seconds for one before falling back to the first pending wire.
   */
  private fun handleState(state: ConnectionState?) {
    when (state) {
      //fail right away
      ConnectionState.USER_DECLINED,
      ConnectionState.TOO_MANY_WARNING -> resultFuture.complete(Pair(null, state))
      else -> {
        val wire = currentWire
        if (wire == null) {
          //Await successful wire for 2 seconds
          delayFuture(Duration.ofSeconds(2)).thenAccept { onStateChanged(state!!) }
        }
        else {
          onStateChanged(state!!)
        }
      }
    }
  }

  private fun scheduleClose() {
    if (log.isDebugEnabled) {
      val key = 68444181322568L.toInt()
      log.debug(decrypt(-417589020 - -(-5988).toChar().code, 417457950 + (-23013).toChar().code, key) + remoteName +
                decrypt(-417589020 - -(-5987).toChar().code, 417457950 + (-15399).toChar().code, key))
    }
    // invokeLater defers the confirmer callback to the application's event queue instead of
    // running it on the terminating thread.
    application.invokeLater { confirmer.onSessionTerminated(this) }
  }

  /**
   * w.z is ignored; any status other than N.z ends the session.
   */
  private fun onWireStatus(status: W) {
    if (status == w.z) return
    if (status != N.z) {
      //close client
      lifetime.terminate()
    }
  }

  /**
   * Runs after the result completes, even exceptionally; with no wire or no status source, the
   * session ends right away.
   */
  private fun adviseFlow(pair: Pair<U?, ConnectionState?>, e: Throwable?) {
    val usedWire = pair.first
    val flow = usedWire?.F()
    if (flow == null) {
      lifetime.terminate()
      return
    }

    flow.advise(lifetime.lifetime) { onWireStatus(it) }
  }

  companion object {
    // Substitution table selected by the first character of an encoded string
    private val SHIFTS = intArrayOf(
      186, 145, 42, 206, 198, 61, 208, 224, 63, 11,
      122, 141, 92, 242, 71, 211, 243, 157, 192, 12,
      170, 156, 255, 51, 134, 197, 159, 222, 80, 247,
      193, 65, 254, 226, 250, 131, 3, 212, 227, 44,
      78, 133, 79, 213, 148, 174, 196, 140, 56, 207,
      17, 172, 108, 67, 162, 220, 69, 88, 160, 84,
      128, 111, 113, 39, 221, 60, 6, 204, 209, 218,
      35, 34, 232, 163, 37, 173, 239, 95, 24, 155,
      240, 46, 241, 216, 102, 136, 43, 26, 137, 228,
      101, 125, 234, 123, 187, 104, 90, 72, 18, 158,
      93, 7, 188, 202, 98, 246, 147, 238, 64, 210,
      114, 154, 100, 55, 27, 195, 167, 85, 217, 22,
      10, 50, 150, 1, 2, 138, 38, 66, 248, 149,
      129, 53, 244, 126, 70, 151, 175, 105, 29, 19,
      32, 152, 201, 54, 47, 110, 121, 144, 178, 205,
      117, 8, 194, 75, 59, 236, 115, 68, 23, 118,
      135, 77, 161, 199, 181, 40, 28, 36, 107, 219,
      166, 48, 249, 96, 9, 83, 87, 21, 58, 97,
      62, 4, 180, 233, 124, 120, 225, 191, 184, 142,
      171, 164, 45, 214, 253, 86, 235, 252, 73, 31,
      91, 177, 179, 215, 99, 25, 41, 33, 183, 176,
      106, 153, 237, 20, 251, 94, 143, 81, 169, 82,
      130, 49, 132, 0, 200, 112, 168, 13, 109, 30,
      189, 245, 127, 76, 231, 139, 165, 5, 230, 185,
      103, 74, 15, 119, 146, 223, 16, 203, 190, 14,
      229, 57, 89, 52, 182, 116
    )

    // Per-position key used when unpacking the string table
    private val CHUNK_KEY = intArrayOf(92, 42, 41, 81, 102, 26, 121)

    /**
     * Indices used by decrypt depend on the order of these two calls and of the chunks within
     * each.
     */
    private val encodedStrings: Array<String> = ArrayList<String>().also {
      // Placeholders for the hidden tables: first length, then ten 1-char entries each (22 slots in all)
      unpackStrings("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 17, 2, it)
      unpackStrings("\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001", 36, 64, it)
    }.toTypedArray()

    /**
     * One cache slot per unpacked entry, filled lazily by decrypt.
     */
    private val decodedStrings = arrayOfNulls<String>(22)

    private val log = Logger.getInstance(WireSession::class.java)

    // Splits a packed block into chunks; every chunk after the first is prefixed by its length
    private fun unpackStrings(data: String, firstLength: Int, salt: Int, out: MutableList<String>) {
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (salt xor CHUNK_KEY[i % 7])).toChar()
        }
        out.add(String(chars).intern())
        pos += length
        if (pos >= data.length) break
        length = data[pos].code
        pos++
      }
    }

    /**
     * The index is id XOR key XOR a constant, masked to 16 bits, and repeated calls return the
     * cached string.
     */
    private fun decrypt(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0x5ac6) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index].toCharArray()
      // The first char picks a SHIFTS entry, which is subtracted from both key bytes.
      val shift = SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // The low byte of seed XOR key gives evenKey; a negative difference wraps into 0..255, e.g.
      // 10 - 20 = -10 becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys; after each char, its key is rotated right by
      // three bits within a byte and XORed with the new char.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
