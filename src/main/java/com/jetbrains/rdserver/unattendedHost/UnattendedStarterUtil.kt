/*
 * Prepares and launches the unattended remote-development host. premain decides this session's new
 * UI value and sets a restart flag. start then applies the initial configuration and restarts once
 * if that flag is set. It parses the -p and -l options, records relaunch arguments and initialises
 * the unattended mode manager inside a tracing span. Option names, messages and reflective call
 * arguments come from a string table: the init block unpacks it and decodeString decodes each
 * entry on demand, caching it.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ArgumentPacker
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortNumber
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import io.opentelemetry.api.trace.StatusCode
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Files
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

internal object UnattendedStarterUtil {

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)
  /**
   * premain sets this when the session's new UI value differs from the current one, and start then
   * restarts the application once.
   */
  internal var needsToStoreNewUiInStart = false

  //region CLI

  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()
    // Passing true as stopAtNonOption makes parsing halt at the first token that is not a known
    // option, so only leading -p and -l options are removed and the rest is returned unchanged.
    // For example, [-p, 5990, foo, -l, x] yields [foo, -l, x].
    return parser.parse(buildCommonRemoteModeCliOptions(), args.toTypedArray(), true).args
  }

  internal suspend fun start(defaultPort: PortNumber, args: List<String>, overrideOptionSet: Options? = null) {
    // Each method carries its own seed, and only its low 32 bits (seed.toInt()) reach decodeString
    // as the third argument.
    val seed = 71202968600270L
    // With no display present, the icon manager is activated explicitly with a null argument.
    if (application.isHeadlessEnvironment) {
      IconManager.activate(null)
    }

    setupInitialConfiguration()
    CustomInstallPathHelper.checkPath()

    if (needsToStoreNewUiInStart) {
      // Runs on the EDT with ModalityState.any(), so the restart is not held back by a modal
      // state.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        logger.info("NewUI setting should be stored at the start, restarting remote dev")
        application.restart(true)
        logger.info("After restart")
      }
    }

    val parser = DefaultParser()
    // A caller-supplied option set is parsed strictly (stopAtNonOption false), so an unknown
    // option throws a parse exception. The default set instead stops at the first non-option.
    val line = parser.parse(overrideOptionSet ?: buildCommonRemoteModeCliOptions(), args.toTypedArray(),
                            overrideOptionSet == null)
    // A non-numeric -p value throws NumberFormatException from toInt. Without -p, the caller's
    // default port is used.
    val port: PortNumber = line.getOptionValue('p')?.let { FixedPort(it.toInt()) } ?: defaultPort
    // The host is resolved right away, so an unresolvable -l value fails here before the manager
    // starts. Without -l, host stays null.
    val host = line.getOptionValue('l')?.let { InetAddress.getByName(it) }

    // Relaunch arguments start with one fixed decoded argument. Each given option then follows as
    // a decoded flag and its original value, host before port. With only -p 5990, the list has
    // three entries.
    val mainArgs = buildList {
      add(decodeString(-1000719450 + -(-23227).toChar().code, 1000719450 + (-28251).toChar().code, seed.toInt()))
      line.getOptionValue('l')?.let {
        add(decodeString(-1000719450 + -(-23226).toChar().code, -1000719450 - 18698, seed.toInt()))
        add(it)
      }
      line.getOptionValue('p')?.let {
        add(decodeString(-1000719450 + -(-23229).toChar().code, 1000719450 + (-21534).toChar().code, seed.toInt()))
        add(it)
      }
    }
    Restarter.setMainAppArgs(mainArgs)

    // The span is made current around initialisation so spans opened inside it nest under it.
    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decodeString(-1000719450 + -(-23228).toChar().code, -1000719450 - 32367, seed.toInt()))
      .startSpan()
    try {
      span.makeCurrent().use {
        UnattendedModeManagerImpl.getInstance().initUnattendedMode(host, port)

        // The direct link must exist once initUnattendedMode returns; a null value throws
        // NullPointerException here.
        val url = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!

        val message = decodeString(-1000719450 + -(-23233).toChar().code, -1000719450 + -(-25020).toChar().code,
                                   seed.toInt()) + url
        // The link is printed to standard output with one prefix and written to the log with
        // another.
        println(message)
        logger.info(decodeString(-1000719450 + -(-23232).toChar().code, 1000719450 + 21806, seed.toInt()) + url)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      // Any other failure marks the span ERROR and propagates. The finally block ends the span on
      // every path.
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }
  }

  /**
   * Builds a new Options on each call, with two single-argument options that start reads back by
   * their short names 'p' and 'l'. Their long names, descriptions and argument names are decoded
   * from the table.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val seed = 58023828880551L
    val portOption = Option.builder("p")
      .longOpt(decodeString(1179236790 + (-9653).toChar().code, 1179367860 - (-9618).toChar().code, seed.toInt()))
      .desc(decodeString(1179236790 + (-9652).toChar().code, 1179367860 - (-9676).toChar().code, seed.toInt())).hasArg()
      .argName(decodeString(1179236790 + (-9651).toChar().code, -1179236790 + -(-7371).toChar().code, seed.toInt()))
      .build()
    val hostOption = Option.builder("l")
      .longOpt(decodeString(1179236790 + (-9650).toChar().code, -1179367860 - -(-13356).toChar().code, seed.toInt()))
      .desc(decodeString(1179236790 + (-9649).toChar().code, -1179236790 + -(-14493).toChar().code, seed.toInt()))
      .hasArg()
      .argName(decodeString(1179236790 + (-9648).toChar().code, 1179367860 - (-16447).toChar().code, seed.toInt()))
      .build()
    return Options().apply {
      addOption(portOption)
      addOption(hostOption)
    }
  }

  private fun setupInitialConfiguration() {
    val seed = 52380753403532L
    logger.info(decodeString(667801650 - (-7683).toChar().code, 667670580 + (-5614).toChar().code, seed.toInt()))

    // The first reflective call runs only when all projects are to be trusted; the other two
    // always run, in this order.
    if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
      val trustArgs = ArgumentPacker.packArgs(
        decodeString(667801650 - (-7682).toChar().code, 667670580 + (-17970).toChar().code, seed.toInt()),
        decodeString(667801650 - (-7689).toChar().code, 667670580 + (-1690).toChar().code, seed.toInt()))
      // All three calls resolve their target from the same numeric id and this method's seed. They
      // differ only in their two packed arguments.
      val trustSetter = ArgumentPacker.resolveMethod(1997254516799122639L, seed)
      try {
        // The method is invoked with a null receiver, as a static method. An
        // InvocationTargetException is unwrapped so callers see the exception the target threw.
        trustSetter.invoke(null, *trustArgs)
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    val modeArgs = ArgumentPacker.packArgs(
      decodeString(667801650 - (-7688).toChar().code, -667670580 + -(-21753).toChar().code, seed.toInt()),
      decodeString(667801650 - (-7687).toChar().code, -667670580 + -(-2508).toChar().code, seed.toInt()))
    val modeSetter = ArgumentPacker.resolveMethod(1997254516799122639L, seed)
    try {
      modeSetter.invoke(null, *modeArgs)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    val extraArgs = ArgumentPacker.packArgs(
      decodeString(667801650 - (-7686).toChar().code, 667670580 + (-5068).toChar().code, seed.toInt()),
      decodeString(667801650 - (-7693).toChar().code, -667670580 + -(-7396).toChar().code, seed.toInt()))
    val extraSetter = ArgumentPacker.resolveMethod(1997254516799122639L, seed)
    try {
      extraSetter.invoke(null, *extraArgs)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  //endregion

  //region Initialization and configuration

  internal fun premain() {
    // Must run before start, since start reads the needsToStoreNewUiInStart flag set here.
    val seed = 9428859910573L
    val propertyArgs = ArgumentPacker.packArgs(
      decodeString(-1406643240 + -(-15674).toChar().code, 1406643240 + (-22898).toChar().code, seed.toInt()))
    val propertyGetter = ArgumentPacker.resolveMethod(8884422462251066329L, seed)
    val newUiPropertyValue = try {
      propertyGetter.invoke(null, *propertyArgs) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // toBooleanWithNumerics is brought into scope from UnattendedModeManagerImpl. A null result
    // falls through to the config-file check below.
    var newUiValue: Boolean? = with(UnattendedModeManagerImpl) { newUiPropertyValue.toBooleanWithNumerics() }

    if (newUiValue != null) {
      logger.info(decodeString(-1406643240 + -(-15675).toChar().code, -1406643240 + -(-11795).toChar().code, seed.toInt()) +
                  newUiValue +
                  decodeString(-1406643240 + -(-15672).toChar().code, 1406643240 + (-24931).toChar().code, seed.toInt()))
    }
    else {
      // If the file is missing from the config directory, the new UI is forced on. If it exists,
      // newUiValue stays null and nothing is overridden.
      val file = PathManager.getConfigDir()
        .resolve(decodeString(-1406643240 + -(-15673).toChar().code, -1406643240 + -(-30356).toChar().code, seed.toInt()))
      if (!Files.exists(file)) {
        logger.info(decodeString(-1406643240 + -(-15679).toChar().code, 1406643240 + 28811, seed.toInt()))
        newUiValue = true
      }
    }

    // Only a value that differs from the current UI state triggers the override and the restart
    // flag. For example, true while the new UI is already on changes nothing.
    if (newUiValue != null && newUiValue != ExperimentalUI.isNewUI()) {
      NewUiValue.overrideNewUiForOneRemDevSession(newUiValue)
      needsToStoreNewUiInStart = true
    }

    // Unattended mode is switched on in every case, after the UI decision.
    UnattendedModeManagerImpl.getInstance().setUnattendedMode(true)
  }

  //endregion

  private val keyTable = intArrayOf(
    1, 8, 87, 89, 35, 165, 142, 242, 230, 84, 243, 163, 215, 138, 152, 184,
    150, 94, 145, 197, 120, 203, 108, 102, 157, 83, 29, 122, 139, 213, 77, 159,
    219, 167, 14, 207, 63, 212, 140, 33, 135, 178, 198, 36, 234, 0, 88, 226,
    119, 11, 65, 106, 231, 62, 22, 40, 244, 151, 116, 43, 82, 32, 117, 98,
    3, 173, 86, 185, 224, 190, 121, 114, 133, 59, 186, 61, 31, 251, 130, 217,
    149, 69, 75, 42, 104, 235, 30, 250, 92, 233, 191, 103, 148, 6, 214, 182,
    111, 143, 240, 107, 220, 20, 180, 253, 27, 76, 195, 37, 236, 13, 137, 46,
    188, 245, 209, 199, 189, 127, 72, 115, 200, 47, 15, 132, 85, 64, 255, 238,
    100, 101, 249, 129, 91, 10, 54, 177, 56, 95, 7, 73, 232, 164, 78, 112,
    96, 55, 9, 18, 5, 153, 25, 50, 53, 79, 38, 202, 41, 44, 57, 205,
    175, 227, 16, 66, 17, 19, 252, 21, 210, 110, 81, 71, 170, 80, 158, 155,
    194, 26, 124, 225, 49, 74, 51, 109, 237, 181, 206, 23, 174, 172, 24, 118,
    34, 179, 146, 39, 222, 131, 141, 171, 221, 204, 192, 193, 196, 58, 254, 239,
    176, 48, 223, 228, 99, 93, 136, 208, 160, 97, 2, 229, 166, 211, 67, 28,
    241, 187, 4, 246, 154, 156, 247, 125, 216, 60, 134, 126, 90, 105, 128, 123,
    161, 201, 183, 168, 144, 68, 52, 70, 169, 218, 248, 147, 162, 113, 12, 45)

  // Decodes an entry of the encoded string table once and caches the result
  private fun decodeString(index: Int, seedA: Int, seedB: Int): String {
    // The cache slot comes from index, seedB and a fixed mask, cut to 16 bits. seedA plays no part
    // in the slot, only in the starting key bytes.
    val key = (index xor seedB xor 0xffffe8bf.toInt()) and 0xFFFF
    if (decodedStrings[key] == null) {
      val chars = encodedStrings[key]!!.toCharArray()
      // The first encoded char's low byte picks one of the 256 keyTable entries, which is
      // subtracted from both bytes of seedA xor seedB.
      val seed1 = keyTable[chars[0].code and 0xFF]
      val seedCombined = seedA xor seedB
      var value1 = (seedCombined and 0xFF) - seed1
      // Subtraction wraps back into 0..255; for example, 10 - 30 = -20 becomes 236.
      if (value1 < 0) {
        value1 += 256
      }
      var value2 = ((seedCombined and 0xFFFF) ushr 8) - seed1
      if (value2 < 0) {
        value2 += 256
      }
      // Even and odd positions use separate keys. After each char, the key is rotated right by 3
      // within 8 bits and xored with the decoded char, so each char depends on earlier chars of
      // the same parity. For example, key 1 rotates to 32.
      for (index2 in chars.indices) {
        val rem = index2 % 2
        val currentChar = chars[index2]
        if (rem == 0) {
          chars[index2] = (currentChar.code xor value1).toChar()
          value1 = (((value1 ushr 3) or (value1 shl 5)) xor chars[index2].code) and 0xFF
        }
        else {
          chars[index2] = (currentChar.code xor value2).toChar()
          value2 = (((value2 ushr 3) or (value2 shl 5)) xor chars[index2].code) and 0xFF
        }
      }
      // Interned and stored, so later calls for the same slot skip decoding.
      decodedStrings[key] = String(chars).intern()
    }
    return decodedStrings[key]!!
  }

  private val encodedStrings: Array<String?>
  private val decodedStrings: Array<String?>

  init {
    // Unpacks the string table: length-prefixed chunks, each masked with a per-section key
    val masks = intArrayOf(20, 121, 42, 61, 6, 2, 114)
    // Holds up to 32 entries, and count is the next free slot.
    val table = arrayOfNulls<String>(32)
    var count = 0
    var packed = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
    var packedLength = packed.length
    // The first chunk's length is set here, not read from the data; every later chunk is preceded
    // by one char holding its length.
    var chunkLength = '\u0019'.code
    var chunkKey = 39
    var position = -1
    var lastSection = false
    while (true) {
      // Steps past the length char. On the first pass this moves position from -1 to 0, so the
      // first chunk starts at the beginning.
      position++
      val chars = packed.substring(position, position + chunkLength).toCharArray()
      var charIndex = 0
      do {
        // Each char is xored with the section key combined with the mask at its position modulo 7.
        chars[charIndex] = (chars[charIndex].code xor (chunkKey xor masks[charIndex % 7])).toChar()
        charIndex++
      }
      while (charIndex < chars.size)
      table[count++] = String(chars).intern()
      position += chunkLength
      // While data remains in the section, the next char gives the following chunk's length.
      if (position < packedLength) {
        chunkLength = packed[position].code
        continue
      }
      if (lastSection) {
        break
      }
      // The second and last section has its own first length and key, and position resets to -1
      // for the same first-chunk handling.
      packed = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
      packedLength = packed.length
      chunkLength = '\u0004'.code
      chunkKey = 8
      position = -1
      lastSection = true
    }
    encodedStrings = table
    // Decoded values start empty and decodeString fills them lazily.
    decodedStrings = arrayOfNulls(32)
  }
}
