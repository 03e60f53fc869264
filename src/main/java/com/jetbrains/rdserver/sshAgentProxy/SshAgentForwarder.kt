/*
 * Bridges local SSH agent clients to a remote agent connection by listening on a platform IPC
 * endpoint, a Unix domain socket or a Windows named pipe, and answering agent requests on a daemon
 * thread. start() launches the thread, and the thread opens the endpoint before any connection is
 * accepted. Connections are served one at a time: each length-prefixed frame is decoded, identity
 * and sign requests go to sshRemoteAgentProxy, and the reply is written back as a frame. Log texts
 * are fetched from a packed string table in the companion, and lifetime termination closes the
 * endpoint.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread

/**
 * Owns one forwarding thread and one IPC endpoint. The endpoint is opened on that thread and is
 * closed either when the thread ends or when lifetime terminates.
 */
internal class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?
) {
  companion object {
    // Initial key of each entry, chosen by the entry's first character
    private val shiftTable = intArrayOf(
      189, 220, 12, 214, 4, 145, 15, 184, 159, 226,
      217, 172, 222, 28, 45, 195, 188, 193, 103, 61,
      39, 134, 37, 162, 64, 150, 18, 70, 10, 136,
      228, 221, 238, 242, 225, 139, 99, 235, 250, 86,
      102, 132, 164, 117, 148, 42, 96, 49, 92, 113,
      248, 84, 133, 218, 143, 19, 43, 105, 57, 33,
      166, 59, 54, 179, 83, 62, 135, 229, 236, 122,
      142, 121, 97, 2, 76, 30, 50, 38, 11, 29,
      203, 6, 69, 240, 192, 27, 207, 107, 251, 7,
      110, 201, 58, 204, 175, 194, 44, 243, 73, 186,
      196, 244, 95, 101, 205, 241, 211, 78, 8, 232,
      16, 131, 239, 51, 87, 255, 36, 75, 209, 215,
      147, 190, 237, 126, 153, 56, 158, 119, 219, 55,
      88, 149, 144, 197, 155, 156, 47, 106, 24, 167,
      52, 115, 130, 20, 191, 74, 216, 25, 246, 22,
      154, 85, 199, 141, 100, 253, 212, 77, 13, 169,
      91, 200, 3, 163, 183, 35, 114, 168, 202, 180,
      208, 245, 146, 112, 71, 34, 53, 23, 160, 182,
      174, 247, 40, 65, 21, 68, 161, 138, 123, 26,
      230, 111, 60, 80, 151, 1, 63, 32, 177, 89,
      79, 14, 213, 41, 249, 181, 140, 171, 127, 90,
      118, 104, 152, 94, 210, 227, 31, 72, 254, 224,
      176, 109, 5, 82, 137, 187, 17, 0, 165, 128,
      157, 116, 67, 81, 252, 48, 120, 233, 129, 125,
      124, 173, 93, 206, 178, 108, 231, 46, 98, 9,
      66, 170, 185, 223, 198, 234
    )

    /**
     * Holds 34 masked entries, indexed by the slot that decryptString computes; it is filled once
     * by the init block below.
     */
    private val encryptedStrings: Array<String?>

    // Splits the packed data into length-prefixed entries and removes their outer mask
    init {
      // The size of 34 must cover every entry in both parts, because count is never bounds-checked
      // against it.
      val strings = arrayOfNulls<String>(34)
      var count = 0
      // placeholder: one entry of 8 filler chars
      var data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
      // The first entry of each part has a preset length; each later entry is preceded by one char
      // whose code gives its length.
      var chunkLength = 8
      var position = -1
      var maskKey = 111
      var lastPart = false
      while (true) {
        position++
        strings[count++] = unmask(data.substring(position, position + chunkLength), maskKey)
        position += chunkLength
        // A position still inside the data means data[position] is the next length char. Otherwise
        // the current part is used up.
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) {
          break
        }
        // The second part restarts with position -1, so its preset 16-char entry begins at index 0
        // and is unmasked with key 103 instead of 111.
        lastPart = true
        // placeholder: an entry of 16, then 32 entries of length 1, all of one filler char
        data = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
        chunkLength = 16
        position = -1
        maskKey = 103
      }
      encryptedStrings = strings
    }

    /**
     * Caches decoded texts by slot, so each entry is decoded at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(34)

    private val logger: Logger = Logger.getInstance(SshAgentForwarder::class.java)
    /**
     * The factory is chosen once per class load. On a platform that is neither Unix nor Windows,
     * error() throws during companion initialization, so the class cannot be used there.
     */
    val ipcFactory: SshAgentIpcFactory =
      when {
        SystemInfoRt.isUnix    -> UnixDomainSocketAgentIpcFactory()
        SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
        else                   -> error(decryptString(1660475861, 1660472810, 21424957335132L.toInt()))
      }

    /**
     * XORs each char with maskKey xor a constant that repeats every 7 positions. For example,
     * index 9 uses 71, and with maskKey 111 that char is XORed with 40.
     */
    private fun unmask(chunk: String, maskKey: Int): String {
      val chars = chunk.toCharArray()
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 41
          1 -> 49
          2 -> 71
          3 -> 76
          4 -> 111
          5 -> 72
          else -> 61
        }
        chars[index] = (chars[index].code xor (maskKey xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(id: Int, salt: Int, methodKey: Int): String {
      // The slot must land in 0..33; otherwise indexing encryptedStrings throws. The Long.toInt()
      // arguments passed by callers keep only their low 32 bits.
      val slot = (id xor methodKey xor 0x7fa8) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char's low byte picks a shift from shiftTable. That shift is subtracted from
        // both starting keys, which come from the low byte and the second byte of salt xor
        // methodKey.
        val shift = shiftTable[chars[0].code and 0xff]
        val mixed = salt xor methodKey
        // The subtraction wraps into 0..255. For example, a low byte of 10 and a shift of 30 give
        // -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys. After each char, its key is rotated
        // right by 3 within 8 bits and XORed with the newly decoded char, so every output char
        // depends on the earlier chars of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Created unstarted in init, so start() controls when forwarding begins.
   */
  private val forwardingThread: Thread
  /**
   * A supplied key is reused only when ipcFactory.exists reports false for it; otherwise, or when
   * no key is given, a fresh key is generated.
   */
  val ipcKey by lazy {
    if (ipcKeyToReuse == null || ipcFactory.exists(ipcKeyToReuse)) {
      ipcFactory.generateKey()
    }
    else {
      ipcKeyToReuse
    }
  }
  /**
   * Created on first access, which normally happens in startForwarding through open(), though
   * close() and getSshAgentIpc() also trigger it.
   */
  private val agentIpc: SshAgentIpc by lazy { ipcFactory.create(ipcKey) }

  init {
    val methodKey = 106412501898473L.toInt()
    // Registered before the thread exists, so ending the lifetime closes the endpoint even if
    // start() is never called. Errors from close are logged instead of being thrown.
    lifetime.onTermination {
      runCatching { close() }.getOrLogException(logger)
    }
    // The thread body refers to agentStarted, which is initialized after this block. That is only
    // valid because the thread does not run until start().
    forwardingThread = thread(name = decryptString(392194883, 392170426, methodKey), start = false, isDaemon = true) {
      val threadKey = 114636076957277L.toInt()
      runCatching { startForwarding() }.onFailure {
        logger.error(decryptString(-895139350, 895146035, threadKey), it)
      }
    }
  }

  /**
   * Signals start() that the endpoint is open, or carries the exception that stopped it from
   * opening.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  private fun startForwarding() {
    val methodKey = 18585668312430L.toInt()
    try {
      agentIpc.open()
      // Completed right after open() succeeds, so start() can return while the loop below goes on
      // accepting.
      agentStarted.complete(Unit)
      logger.info(decryptString(1344807621, 1344815161, methodKey))
      // Connections are handled one after another on this thread. A second client waits until the
      // current one finishes.
      while (lifetime.isAlive && agentIpc.isOpen) {
        try {
          agentIpc.accept().use { incomingMessageStream ->
            logger.info(decryptString(1344807618, 1344806770, methodKey))
            try {
              processAcceptedIPC(incomingMessageStream)
            }
            catch (cce: ClosedChannelException) {
              throw cce
            }
            catch (e: Throwable) {
              logger.error(decryptString(1344807619, 1344829832, methodKey), e)
            }
          }
        } catch (cce: ClosedChannelException) {
          logger.info(decryptString(1344807616, -1344809486, methodKey) + agentIpc.key +
                      decryptString(1344807617, -1344801964, methodKey) + cce.message)
          break
        }

      }
    }
    catch (e: IOException) {
      // completeExceptionally only takes effect if open() failed before agentStarted was
      // completed; in that case start() rethrows this error.
      agentStarted.completeExceptionally(e)
      logger.error(decryptString(1344807629, -1344812918, methodKey), e)
    }
    catch (e: Throwable) {
      agentStarted.completeExceptionally(e)
      logger.error(decryptString(1344807625, 1344830792, methodKey), e)
    }
    finally {
      // Closing and cleanup run whatever ended the loop. A failure in either is logged, so cleanup
      // still runs after close fails.
      try {
        agentIpc.close()
      }
      catch (error: IOException) {
        logger.error(decryptString(1344807626, 1344809722, methodKey), error)
      }
      logger.trace(decryptString(1344807627, -1344831153, methodKey) + agentIpc.key)
      agentIpc.runCatching { cleanup() }.onFailure { error ->
        logger.warn(decryptString(1344807624, 1344827981, methodKey) + error.message)
      }
    }
  }

  /**
   * Reads frames until the client disconnects. Closing the DataInputStream and DataOutputStream
   * wrappers also closes the connection's streams.
   */
  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    val methodKey = 20329208546035L.toInt()
    DataInputStream(streams.inputStream).use { incomingMessageReader ->
      DataOutputStream(streams.outputStream).use { outputMessageWriter ->
        while (true) {
          try {
            // Each frame is a 4-byte big-endian length followed by that many bytes. The whole body
            // is read before it is parsed.
            val messageLength = incomingMessageReader.readInt()
            if (logger.isTraceEnabled) {
              logger.trace(decryptString(1128365387, 1128363757, methodKey) + messageLength)
            }
            val data = incomingMessageReader.readNBytes(messageLength)
            DataInputStream(data.inputStream()).use { incomingMessageStream ->
              processIncomingMessage(incomingMessageStream, outputMessageWriter)
            }
          }
          catch (e: EOFException) {
            // EOF while reading the length is the normal way a client disconnects.
            logger.info(decryptString(1128365386, 1128362811, methodKey))
            break
          }
          catch (cce: ClosedChannelException) {
            logger.info(decryptString(1128365385, 1128362046, methodKey))
            throw cce
          }
          catch (e: Throwable) {
            // Any other error, such as a negative length rejected by readNBytes, is logged and
            // ends only this connection.
            logger.error(decryptString(1128365384, -1128352105, methodKey), e)
            break
          }
        }
      }
    }
  }

  /**
   * Reads the command byte, builds the reply body in a buffer and writes it as one length-prefixed
   * frame. Exceptions from the remote proxy reach processAcceptedIPC, which logs them and drops
   * the connection.
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val methodKey = 137045404506486L.toInt()
    val command = incomingMessageStream.readByte()
    // Buffering the reply lets the body size be known before the length prefix is written.
    val messageToSend = ByteArrayOutputStream()
    DataOutputStream(messageToSend).use { messageWriter ->
      when (command) {
        // The request is read with readUTF, which expects a 2-byte length plus modified UTF-8, and
        // is only logged; every extension gets a failure reply.
        SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1588012746, 1588078729, methodKey))
          }
          val extensionRequest = incomingMessageStream.readUTF()
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1588012747, -1588034016, methodKey) + extensionRequest)
          }
          messageWriter.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
        }

        SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1588012744, -1588033903, methodKey))
          }
          // If the remote call fails, the client still gets an answer, listing zero identities.
          val identities = runCatching {
            sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
          }.onFailure { error ->
            logger.warn(decryptString(1588012745, 1588021087, methodKey), error)
          }.getOrElse {
            emptyList()
          }
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1588012742, -1588026955, methodKey))
          }
          // Reply layout: command byte, identity count, then for each identity a length and blob,
          // followed by a length and comment. One 51-byte key with an empty comment gives a body
          // of 1 + 4 + 4 + 51 + 4 + 0 = 64 bytes.
          messageWriter.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
          messageWriter.writeInt(identities.size)
          identities.forEach { (publicKeyBlob, comment) ->
            messageWriter.writeInt(publicKeyBlob.size)
            messageWriter.write(publicKeyBlob)
            messageWriter.writeInt(comment.size)
            messageWriter.write(comment)
          }
        }

        SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value     -> {
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1588012743, 1588085113, methodKey))
          }
          // Fields arrive in a fixed order: key blob with its length, data with its length, then 4
          // flag bytes, which are passed on as unsigned.
          val publicKeyBlobSize = incomingMessageStream.readInt()
          val publicKeyBlob = incomingMessageStream.readNBytes(publicKeyBlobSize)
          val dataToSignSize = incomingMessageStream.readInt()
          val dataToSign = incomingMessageStream.readNBytes(dataToSignSize)
          val flags = incomingMessageStream.readInt()

          val result = sshRemoteAgentProxy.sign(SignRequestArg(
            publicKeyBlob,
            dataToSign,
            flags.toUInt(),
            agentIpc.requesterProcessInfo,
            null,
          ))
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1588012740, -1588005953, methodKey))
          }

          when (result) {
            is SuccessSignRequestResult -> {
              if (logger.isTraceEnabled) {
                logger.trace(decryptString(1588012741, -1588010795, methodKey))
              }
              // Both sign branches write their frame and return early, so they skip the shared
              // write at the end of the method.
              messageWriter.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
              messageWriter.writeInt(result.signature.size)
              messageWriter.write(result.signature)
              dataOutputStream.writeInt(messageToSend.toByteArray().size)
              dataOutputStream.write(messageToSend.toByteArray())
              return
            }
            is FailureSignRequestResult -> {
              if (logger.isTraceEnabled) {
                logger.trace(decryptString(1588012738, -1588034194, methodKey))
              }
              messageWriter.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
              dataOutputStream.writeInt(messageToSend.toByteArray().size)
              dataOutputStream.write(messageToSend.toByteArray())
              return
            }
          }
        }

        else                                                -> {
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(1588012739, 1588022593, methodKey) + command)
          }
          // Any unrecognized command byte gets a single-byte failure reply.
          messageWriter.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
        }
      }
    }
    // The extension, identities and unknown-command branches reach this point. By then use has
    // closed messageWriter, and the buffer already holds the complete body.
    val data = messageToSend.toByteArray()
    dataOutputStream.writeInt(data.size)
    dataOutputStream.write(data)
  }

  @TestOnly
  fun getSshAgentIpc(): SshAgentIpc {
    return agentIpc
  }

  /**
   * Starts forwarding and suspends until the endpoint is open. If opening fails, the exception
   * that stopped it is rethrown here.
   */
  suspend fun start() {
    val methodKey = 25067871998124L.toInt()
    require(forwardingThread.isAlive.not()) { decryptString(-1852084454, 1852095544, methodKey) }
    forwardingThread.start()
    agentStarted.await()
  }

  /**
   * Blocks until the thread ends or the timeout passes; following Thread.join, a timeout of 0
   * waits without limit.
   */
  fun waitFor(timeoutMs: Long) {
    forwardingThread.join(timeoutMs)
  }

  fun isAlive() = forwardingThread.isAlive

  /**
   * Closes the endpoint. The forwarding loop checks isOpen before each accept, and its finally
   * block closes the endpoint again.
   */
  @Throws(IOException::class)
  fun close() {
    agentIpc.close()
  }
}
