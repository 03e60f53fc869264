/*
 * Tests the command-line starters for the remote development host: remoteDevHost,
 * remoteDevHostUniversal and remoteDevShowDialog. They are found by command id and run through
 * processExternalCommandLine or the launcher main. Tests capture standard output to check the
 * printed links and help text, and replace Messages.answer to record dialogs. Real sockets check
 * the listening port. tearDown restores a cancel answer and disposes the unattended mode manager,
 * so the next test starts without a running host.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.findStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.ui.Messages
import com.jetbrains.rdserver.links.LinkService
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.nio.file.Path

class UnattendedHostStarterTest {
  /**
   * Holds the dialogs recorded through the replaced Messages.answer.
   */
  private val dialogs = mutableListOf<String>()

  @AfterEach
  fun tearDown() {
    // Restores an answer of CANCEL for later tests and stops any host this test started.
    Messages.answer = { _, _, _ -> Messages.CANCEL }
    UnattendedModeManagerImpl.getInstance().dispose()
  }

  /**
   * Looks up the starter registered for command. The !! fails the test if none is registered.
   */
  private fun starter(command: String): ApplicationStarter = findStarter(command)!!

  /**
   * Binds port 0 so the OS picks a free port, then closes the socket so the host can bind that
   * port.
   */
  private fun freePort(): Int = ServerSocket(0).use { it.localPort }

  /**
   * Swaps System.out for an autoflushing buffer while block runs. The original stream is restored
   * in finally, even when block throws.
   */
  private fun <T> capturingOutput(block: () -> T): Pair<T, String> {
    val previous = System.out
    val buffer = ByteArrayOutputStream()
    System.setOut(PrintStream(buffer, true))
    try {
      return block() to buffer.toString()
    }
    finally {
      System.setOut(previous)
    }
  }

  /**
   * Runs the starter as if an external command line of command followed by args had arrived,
   * blocking until its CliResult is ready.
   */
  private fun process(command: String, vararg args: String): CliResult = runBlocking {
    starter(command).processExternalCommandLine(listOf(command, *args), null)
  }

  @Test
  fun `the launcher runs a starter by its command id, and the host starter stops at the hidden lookup of premain`() {
    // The replacement answer records title|message and confirms, so a dialog opened by main does
    // not wait for input.
    Messages.answer = { title, message, _ -> dialogs.add("$title|$message"); Messages.OK }
    com.intellij.idea.main(arrayOf("remoteDevShowDialog", "no-such-dialog"))
    assertEquals(1, dialogs.size)

    val error = assertThrows<NullPointerException> { com.intellij.idea.main(arrayOf("remoteDevHost", "-p", "0")) }
    assertTrue(error.stackTrace.first { it.className.startsWith("com.jetbrains") }.className.endsWith("UnattendedStarterUtil"))
  }

  @Test
  fun `the host listens on the given port, prints and registers the links, then reports the hidden flag lookup`(@TempDir project: Path) {
    val port = freePort()
    val (result, output) = capturingOutput { process("remoteDevHost", "-p", "$port", "-l", "127.0.0.1", project.toString()) }

    assertEquals(3, result.exitCode)
    // The output includes the current process id and each of the TCP, HTTP and gateway links.
    assertTrue(output.contains(ProcessHandle.current().pid().toString()))
    val tcpLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
    // The direct link is built from the -l host and the -p port, followed by a fragment after #.
    assertTrue(tcpLink.startsWith("tcp://127.0.0.1:$port#"))
    val links = LinkService.getInstance()
    for (link in listOf(tcpLink, links.httpLink!!, links.gatewayLink!!)) assertTrue(output.contains(link))
    // The HTTP link includes the name of the project directory.
    assertTrue(links.httpLink!!.contains(project.fileName.toString()))
    // Connecting within 2000 ms shows that the host is listening on the chosen port.
    Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 2000) }
  }

  @Test
  fun `without a project path only the join link is printed`() {
    // Without a project argument the direct link is printed, but no "Http link" line is.
    val (result, output) = capturingOutput { process("remoteDevHost", "-p", "${freePort()}", "-l", "127.0.0.1") }
    assertEquals(3, result.exitCode)
    assertTrue(output.contains(UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!))
    assertTrue(!output.contains("Http link"))
  }

  @Test
  fun `a bad option prints the help and fails, more than three positional arguments are refused`() {
    // An unknown option gives exit code 1 and prints usage that includes -p,--port. The three
    // positional arguments a, b, c below make the call throw IllegalStateException.
    val (result, output) = capturingOutput { process("remoteDevHost", "--no-such-option") }
    assertEquals(1, result.exitCode)
    assertTrue(output.contains("-p,--port"))
    assertThrows<IllegalStateException> { process("remoteDevHost", "a", "b", "c") }
  }

  @Test
  fun `a port that is taken is reported as a startup error`() {
    // Holding a ServerSocket on the port while the host starts makes its bind fail. That run
    // returns the same exit code, 3, as the other startup runs.
    ServerSocket(0).use { taken ->
      val result = process("remoteDevHost", "-p", "${taken.localPort}", "-l", "127.0.0.1")
      assertEquals(3, result.exitCode)
    }
  }

  @Test
  fun `the universal starter strips the remote dev options and hands the rest to the starter named first`() {
    Messages.answer = { title, message, _ -> dialogs.add("$title|$message"); Messages.OK }
    // The -p and -l options are consumed. The rest, remoteDevShowDialog no-such-dialog, runs that
    // starter, which shows one dialog and exits with 1.
    val result = process("remoteDevHostUniversal", "-p", "5990", "-l", "127.0.0.1", "remoteDevShowDialog", "no-such-dialog")
    assertEquals(1, result.exitCode)
    assertEquals(1, dialogs.size)
    assertThrows<NullPointerException> { starter("remoteDevHostUniversal").premain(listOf("remoteDevHostUniversal")) }
  }

  @Test
  fun `an unknown dialog shows the error dialog and returns its message`() {
    // Records only the message, so the list can be compared directly with result.message.
    Messages.answer = { title, message, _ -> dialogs.add(message); Messages.OK }
    val result = process("remoteDevShowDialog", "no-such-dialog")
    assertEquals(1, result.exitCode)
    // The returned message ends with the unknown dialog name and is the same text the dialog
    // showed.
    assertTrue(result.message!!.endsWith("no-such-dialog"))
    assertEquals(listOf(result.message), dialogs)
  }
}
