/*
 * Starts the IDE as a non-headless unattended host and handles its command line with Apache
 * Commons CLI. premain and start run UnattendedStarterUtil steps before the base IdeStarter steps.
 * openProjectIfNeeded then passes the startup args to processExternalCommandLine. That method
 * initializes unattended mode on the chosen address and port, prints the process id and links
 * inside a starred border, and registers the http and gateway links with LinkService. It then
 * either postpones the welcome frame or opens the requested project, and its exit code decides
 * whether onConnectionInitialized runs or the application exits. Most literal texts come from
 * decodeString, which decodes entries of the companion string table once and caches them.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.ide.getCommandNameFromExtension
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.getLifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ArgumentPacker
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ports.DefaultPorts
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.PortNumber
import com.jetbrains.rdserver.links.LinkService
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.nio.file.Paths
import java.util.concurrent.CancellationException

/**
 * Subclasses may override isLegacy, defaultPort and onConnectionInitialized; isHeadless is final
 * and returns false, so this starter and its subclasses never run headless.
 */
open class UnattendedHostStarter : IdeStarter() {
    /**
     * When a subclass returns true, start logs a warning that embeds the extension's command name
     * before any startup work; this class returns false.
     */
    protected open val isLegacy: Boolean
        get() = false

    final override val isHeadless: Boolean
        get() = false

    /**
     * The unattended premain step runs before the base premain, so it is in place before the
     * platform's own early startup.
     */
    override fun premain(args: List<String>) {
        UnattendedStarterUtil.premain()
        super.premain(args)
    }

    /**
     * UnattendedStarterUtil.start receives the default port, the raw args and the shared
     * cliOptions before super.start, so it runs ahead of the base startup sequence.
     */
    public override suspend fun start(args: List<String>) {
        if (isLegacy) {
            logger.warn(
                decodeString(1870368900 + (-23471).toChar().code, 1870368900 + (-7412).toChar().code,
                    131359704318577L.toInt()) + getCommandNameFromExtension(this) +
                    decodeString(1870368900 + (-23470).toChar().code, 1870368900 + (-18432).toChar().code,
                        131359704318577L.toInt()))
        }

        UnattendedStarterUtil.start(defaultPort, args, cliOptions)

        super.start(args)
    }

    /**
     * Runs during startup in place of the default project opening: it fires appFrameCreated inside
     * a telemetry span, records the IDE start asynchronously, and then processes the startup args
     * the same way as an external command line, with no current directory.
     */
    override suspend fun openProjectIfNeeded(
        args: List<String>,
        app: Application,
        coroutineScope: CoroutineScope,
        publisher: AppLifecycleListener
    ) {
        span(decodeString(2067498180 - (-24618).toChar().code, 2067498180 - (-349).toChar().code,
            105349185360463L.toInt())) {
            publisher.appFrameCreated(args)
        }
        // Launched on the given scope so recording the start event does not hold up command line
        // processing.
        coroutineScope.launch {
            LifecycleUsageTriggerCollector.onIdeStart()
        }

        val result = processExternalCommandLine(args, null)

        // Read only after processing, because initUnattendedMode is called inside
        // processExternalCommandLine.
        val directLink = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()

        // Notify once the command line was processed successfully
        if (result.exitCode == 0) {
            // Exit code 0 comes only from CliResult.OK at the end of processExternalCommandLine;
            // help results use 1 and reportStartupException uses 3, so the hook runs only after a
            // full successful run.
            onConnectionInitialized(application.getLifetime(), directLink!!)
        }

        // Log and print the result message, if any
        result.message?.let {
            // The message goes both to the log and to standard output; on failure it is the help
            // message or the error text with its stack trace.
            logger.info(it)
            println(it)
        }

        // Exit the IDE if processing the command line failed
        if (result.exitCode != 0) {
            // Exit is deferred with invokeLater so the current coroutine finishes first;
            // Application.exit is called forced, with exit treated as confirmed and without
            // restart.
            application.invokeLater {
                application.exit(true, true, false)
            }
        }
    }

    /**
     * Returning true lets the platform hand external command lines to processExternalCommandLine.
     */
    override fun canProcessExternalCommandLine() = true

    /**
     * Used when -p is absent and handed to UnattendedStarterUtil.start; subclasses can supply
     * another default.
     */
    open val defaultPort: PortNumber
        get() = DefaultPorts.UNATTENDED_HOST

    /**
     * Order matters: parse, possibly stop with help, resolve options and positional paths,
     * initialize the host inside a telemetry span and print the links, then show the optional
     * dialog and open the project or postpone the welcome frame. Initialization and later failures
     * return exit code 3, help returns 1, and success returns CliResult.OK.
     */
    override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
        val parser = DefaultParser()
        val cliResult = try {
            // A ParseException, such as an unknown option or a missing option value, ends
            // processing with usage printed and exit code 1 before anything is initialized.
            parser.parse(cliOptions, args.toTypedArray())
        } catch (e: ParseException) {
            return printHelpAndExitWithError(
                decodeString(397142100 - (-5813).toChar().code, 397011030 + (-5355).toChar().code,
                    24987722664362L.toInt()),
                cliOptions)
        }

        // When the option tested here is present, processing also stops with usage and exit code 1
        // before unattended mode is initialized.
        if (cliResult.hasOption(decodeString(397142100 - (-5812).toChar().code, -397011030 - (-25391).toChar().code,
                24987722664362L.toInt())))
            return printHelpAndExitWithError(
                decodeString(397142100 - (-5811).toChar().code, 397011030 + (-22085).toChar().code,
                    24987722664362L.toInt()),
                cliOptions)

        logger.info(decodeString(397142100 - (-5810).toChar().code, -397011030 - (-25340).toChar().code,
            24987722664362L.toInt()))


        // The same manager instance initializes unattended mode, supplies the direct link and
        // later opens the project.
        val manager = UnattendedModeManagerImpl.getInstance()

        // Get the command line options
        val port: PortNumber =
            cliResult.getOptionValue('p')?.let { FixedPort(Integer.parseInt(it)) } ?: defaultPort
        // -p becomes a FixedPort or falls back to defaultPort; a non-numeric value makes parseInt
        // throw out of this method. Without -l the address stays null and is passed as null to
        // initUnattendedMode.
        val hostAddress =
            cliResult.getOptionValue('l')?.let { InetAddress.getByName(it) }
        // Collects texts about values that were filled in rather than given; prettyPrintLinks
        // prints each one as a Note line.
        val issues = mutableListOf<String>()
        // apply adds the helper's error, if any, to issues before value is taken; both helpers
        // always return a non-null value because they fall back to defaults.
        val linkHost = getSshLinkHost(cliResult).apply { if (error != null) issues.add(error) }.value
        val linkUser = getSshLinkUser(cliResult).apply { if (error != null) issues.add(error) }.value
        // Without the port option the SSH link port falls back to 22 and the trace message is also
        // added to issues; with it, the value is parsed again in the else branch. For example, no
        // option gives 22, and a value of 2222 gives 2222.
        val linkPort = if (cliResult.getOptionValue(decodeString(397142100 - (-5809).toChar().code,
                -397011030 - (-13181).toChar().code, 24987722664362L.toInt()))?.let { Integer.parseInt(it) } == null) {
            val message =
                decodeString(397142100 - (-5808).toChar().code, 397142100 - (-5916).toChar().code,
                    24987722664362L.toInt())
            logger.trace(message)
            issues.add(message)
            22
        } else {
            cliResult.getOptionValue(decodeString(397142100 - (-5807).toChar().code,
                397011030 + (-5138).toChar().code, 24987722664362L.toInt()))?.let { Integer.parseInt(it) }!!
        }
        // Positional index 0 precedes the project path, so at most one positional argument means
        // no project: args of size 1 give true, while size 2 gives false unless the option is set.
        val createNewFrame =
            cliResult.hasOption(decodeString(397142100 - (-5806).toChar().code, -397011030 - (-3166).toChar().code,
                24987722664362L.toInt())) || cliResult.args.size <= 1

        // At most three positional arguments: index 1 is the project path, index 2 the project link path
        if (cliResult.args.size > 3) error(
            decodeString(397142100 - (-5805).toChar().code, 397011030 + (-17905).toChar().code,
                24987722664362L.toInt()))
        // Relative paths become absolute against the working directory, and a missing positional
        // argument stays null; an invalid path throws here, outside the try blocks below.
        val projectPath = ensureAbsolutePath(cliResult.args.getOrNull(1))
        val projectLinkPath = ensureAbsolutePath(cliResult.args.getOrNull(2))

        // The span covers initialization and link printing; makeCurrent lets nested work attach to
        // it, and the finally block ends it on every path.
        val tracer = TelemetryManager.getTracer(RDCT)
        val span = tracer.spanBuilder(
            decodeString(397142100 - (-5834).toChar().code, -397011030 - (-26676).toChar().code,
                24987722664362L.toInt())).startSpan()
        try {
            span.makeCurrent().use { scope ->
                val details = try {
                    // A failure here returns exit code 3 from inside the use block; the span is
                    // still ended by the finally block but is not marked as an error on this path.
                    manager.initUnattendedMode(hostAddress, port)
                } catch (t: Throwable) {
                    return reportStartupException(t)
                }
                // The process id goes both to standard output and to the log.
                val processId = ProcessHandle.current().pid()
                println(decodeString(397142100 - (-5831).toChar().code, -397011030 - (-5976).toChar().code,
                    24987722664362L.toInt()) + processId)

                logger.info(decodeString(397142100 - (-5830).toChar().code, 397142100 - (-5719).toChar().code,
                    24987722664362L.toInt()) + processId)
                // Only the second element of details.address is used in the shown code.
                logger.info(
                    decodeString(397142100 - (-5829).toChar().code, -397142100 + (-683).toChar().code,
                        24987722664362L.toInt()) + details.address.second)
                // The join token grants access to the host, so it is not written to the log
                logger.info(
                    decodeString(397142100 - (-5828).toChar().code, 397011030 + (-14151).toChar().code,
                        24987722664362L.toInt()) + "***")

                // The direct link is read after initUnattendedMode succeeded; a null here throws
                // NullPointerException, which the outer catch marks as a span error and rethrows.
                val tcpLink = manager.remoteDevDirectLink()!!
                logger.info(
                    decodeString(397142100 - (-5827).toChar().code, 397011030 + (-19420).toChar().code,
                        24987722664362L.toInt()) + tcpLink)

                // The IDE home path is both logged and used as the first part of the SSH link
                // details.
                val homePath = PathManager.getHomePath()
                logger.info(
                    decodeString(397142100 - (-5825).toChar().code, -397011030 - (-4149).toChar().code,
                        24987722664362L.toInt()) + homePath)
                // Without a project path only the join link and the notes are printed, since the
                // http and gateway links are built from parameters that include the project path.
                if (projectPath == null) {
                    logger.info(
                        decodeString(397142100 - (-5821).toChar().code, 397011030 + (-10393).toChar().code,
                            24987722664362L.toInt()))
                    prettyPrintLinks(tcpLink, null, null, issues)
                } else {
                    logger.info(
                        decodeString(397142100 - (-5824).toChar().code, 397011030 + (-8414).toChar().code,
                            24987722664362L.toInt()) + projectPath)

                    // Combines the IDE home, the absolute project path, and the host, port and
                    // user resolved earlier, any of which may come from fallbacks.
                    val linkDetails = SshLinkConnectionDetails(homePath, projectPath, linkHost, linkPort, linkUser)
                    val httpLink = RemoteDevProtocolUtil.createHttpUrl(linkDetails.toParams())
                    logger.info(
                        decodeString(397142100 - (-5823).toChar().code, -397011030 - (-2358).toChar().code,
                            24987722664362L.toInt()) + httpLink)
                    val jbaLink = RemoteDevProtocolUtil.createGatewayUrl(linkDetails.toParams())
                    logger.info(
                        decodeString(397142100 - (-5822).toChar().code, 397011030 + (-16773).toChar().code,
                            24987722664362L.toInt()) + jbaLink)

                    // Both links are registered before they are printed.
                    LinkService.getInstance().registerLinks(httpLink, jbaLink)

                    prettyPrintLinks(tcpLink, httpLink, jbaLink, issues)
                }
            }
        } catch(e: CancellationException) {
            // Cancellation is rethrown without setting an error status; this clause must stay
            // before the Throwable one, which would otherwise catch it.
            throw e
        } catch (e: Throwable) {
            // Any other failure marks the span ERROR and is rethrown, so it leaves this method as
            // an exception rather than a CliResult.
            span.setStatus(StatusCode.ERROR)
            throw e
        } finally {
            // Runs on every path, including the early return from reportStartupException inside
            // the use block.
            span.end()
        }

        // Failures in the dialog check, the frame handling or project opening become exit code 3
        // through reportStartupException; by this point the links are already printed.
        try {
            // Show a message dialog when the flag read through reflection is set
            val reflectionArgs = ArgumentPacker.packArgs(decodeString(397142100 - (-5820).toChar().code,
                -397142100 + (-1243).toChar().code, 24987722664362L.toInt()))
            // resolveMethod yields a method that is invoked statically with a null receiver, and
            // the packed arguments are spread into the call; the result is read as a nullable
            // String.
            val method = ArgumentPacker.resolveMethod(5425941461276611550L, 24987722664362L)
            val flagValue = try {
                method.invoke(null, *reflectionArgs) as String?
            } catch (e: InvocationTargetException) {
                // Unwraps the reflective wrapper so the catch below reports the exception thrown
                // by the target method.
                throw e.targetException
            }
            // Only a value that toBooleanWithNumerics maps to true shows the dialog; false or null
            // skips it.
            if (UnattendedModeManagerImpl.toBooleanWithNumerics(flagValue) == true) {
                // invokeAndWait blocks until the modal dialog on the event thread is closed, so
                // the frame and project steps below wait for the user.
                application.invokeAndWait {
                    MessagesService.getInstance().showMessageDialog(
                        project = null,
                        message = decodeString(1773770310 - (-3591).toChar().code,
                            -1773770310 + (-24393).toChar().code, 48028845544145L.toInt()),
                        title = decodeString(1773770310 - (-3592).toChar().code,
                            1773639240 + (-4285).toChar().code, 48028845544145L.toInt()),
                        options = arrayOf(
                            decodeString(1773770310 - (-3590).toChar().code, -1773770310 + (-16104).toChar().code,
                                48028845544145L.toInt())
                        ),
                        icon = null,
                        doNotAskOption = null)
                }
            }

            // No project is opened when a new frame is requested, even if a path was given, or
            // when there is no path; the welcome frame is postponed on the event thread instead.
            if (createNewFrame || projectPath == null) {
                application.invokeLater {
                    LuxHostService.getInstance().postponeWelcomeFrameShowing()
                }
            } else {
                // Status renewal starts before the project is opened.
                UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()

                // projectPath is non-null here; projectLinkPath may still be null and is stored
                // under the key as is.
                val project : Project = manager.openProject(projectPath)
                // Attach the project link path to the opened project
                project.putUserData(UnattendedModeManagerImpl.UNATTENDED_HOST_PROJECT_LINK_KEY, projectLinkPath)

                // Logs the requested path next to the opened project's basePath, which shows any
                // difference between them.
                logger.info(decodeString(397142100 - (-5851).toChar().code, -397011030 - (-14594).toChar().code,
                    24987722664362L.toInt()) + projectPath + decodeString(397142100 - (-5850).toChar().code,
                    397011030 + (-15526).toChar().code, 24987722664362L.toInt()) + project.basePath)
            }
        } catch (t: Throwable) {
            return reportStartupException(t)
        }

        // Reached only when every step succeeded; openProjectIfNeeded treats this result as
        // success and calls onConnectionInitialized.
        return CliResult.OK
    }

    /**
     * Hook called from openProjectIfNeeded with the application lifetime and the direct link after
     * a successful run; it does nothing in this class.
     */
    protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {
    }

    /**
     * Resolution order is the option value, then the local host name, then a default from the
     * string table. A value taken from the host name also returns an error text that becomes a
     * note; if the lookup throws, the failure is logged, the error stays null and the default is
     * used.
     */
    private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
        var commandLineArg = cliResult.getOptionValue(decodeString(-683136840 - -962, 683136840 - 4185,
            84031718267642L.toInt()))
        // A value given on the command line is returned with no error, so it adds no note.
        if (commandLineArg != null) return OptionWithError(commandLineArg)

        var error: String? = null
        try {
            // getLocalHost throws UnknownHostException when the name cannot be resolved, and that
            // exception falls to the Throwable branch, which logs it as an error.
            commandLineArg = sshHostAddress
            error =
                decodeString(-683136840 - -961, -683136840 - 2242, 84031718267642L.toInt()) + commandLineArg +
                    decodeString(-683136840 - -960, 683136840 + 3604, 84031718267642L.toInt())
            logger.trace(error)
        } catch(e: IllegalStateException) {
            logger.warn(
                decodeString(-683136840 - -959, 683136840 + 1167, 84031718267642L.toInt()) + e.message)
        } catch (t: Throwable) {
            logger.error(decodeString(-683136840 - -958, 683136840 + 3904, 84031718267642L.toInt()), t)
        }

        // commandLineArg is still null only when the lookup threw; the default is then returned
        // with a null error.
        if (commandLineArg == null) commandLineArg = decodeString(-683136840 - -957, -683136840 - -1301,
            84031718267642L.toInt())
        return OptionWithError(commandLineArg, error)
    }

    /**
     * Follows the same order as getSshLinkHost, with the user.name system property as the middle
     * step. A missing property makes checkNotNull throw IllegalStateException, which is logged as
     * a warning before the default is used.
     */
    private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
        var commandLineArg = cliResult.getOptionValue(decodeString(1060749510 - (-988).toChar().code,
            -1060618440 - (-2465).toChar().code, 18626212491820L.toInt()))
        if (commandLineArg != null) return OptionWithError(commandLineArg)

        var error: String? = null
        try {
            commandLineArg = userName
            error =
                decodeString(1060749510 - (-991).toChar().code, -1060749510 + (-11639).toChar().code,
                    18626212491820L.toInt()) +
                    commandLineArg + decodeString(1060749510 - (-990).toChar().code,
                    -1060749510 + (-2391).toChar().code, 18626212491820L.toInt())
            logger.trace(error)
        } catch (e: IllegalStateException) {
            logger.warn(
                decodeString(1060749510 - (-993).toChar().code, -1060618440 - (-14851).toChar().code,
                    18626212491820L.toInt()) +
                    e.message)
        } catch (t: Throwable) {
            logger.error(
                decodeString(1060749510 - (-992).toChar().code, -1060618440 - (-4949).toChar().code,
                    18626212491820L.toInt()),
                t)
        }

        // Reached with null only when the lookup threw; the default then carries no note.
        if (commandLineArg == null) commandLineArg = decodeString(1060749510 - (-1011).toChar().code,
            -1060618440 - (-14688).toChar().code, 18626212491820L.toInt())
        return OptionWithError(commandLineArg, error)
    }

    /**
     * ProcessCanceledException is itself a ControlFlowException, so it must be matched first. Both
     * control flow cases are logged without the throwable, while any other throwable is logged
     * with its stack trace.
     */
    private fun logStartupException(t: Throwable) {
        when (t) {
            is ProcessCanceledException ->
                logger.error(decodeString(746312580 - (-29357).toChar().code, 746312580 - 21421,
                    49906773717157L.toInt()))

            is ControlFlowException ->
                logger.error(decodeString(746312580 - (-29358).toChar().code, 746312580 - (-15576).toChar().code,
                    49906773717157L.toInt()))

            else -> logger.error(decodeString(746312580 - (-29359).toChar().code, -746312580 - -21877,
                49906773717157L.toInt()), t)
        }
    }

    /**
     * Builds one text from the exception message and full stack trace, writes it to stderr between
     * two separator lines, logs it and returns exit code 3, which openProjectIfNeeded treats as
     * failure.
     */
    private fun reportStartupException(t: Throwable): CliResult {
        val errorMessage = t.message
        val stackTrace = t.stackTraceToString()

        val message =
            decodeString(2050721220 + 28197, 2050721220 + 26214, 121296415638904L.toInt()) + errorMessage +
                decodeString(2050721220 + 28196, 2050721220 + 30454, 121296415638904L.toInt()) + stackTrace

        // output error to the error stream
        System.err.println(decodeString(2050721220 + 28199, -2050721220 - 28301, 121296415638904L.toInt()))
        System.err.println(message)
        System.err.println(decodeString(2050721220 + 28198, 2050721220 + 8454, 121296415638904L.toInt()))

        logStartupException(t)
        return CliResult(3, message)
    }

    /**
     * Resolved on every access; it can throw when the local host name cannot be resolved.
     */
    private val sshHostAddress: String
        get() = InetAddress.getLocalHost().hostName

    /**
     * checkNotNull turns a missing user.name property into IllegalStateException with the given
     * message, and getSshLinkUser catches that as a warning.
     */
    private val userName: String
        get() = checkNotNull(System.getProperty("user.name")) { "The user name is not known" }

    /**
     * Prints usage with an automatic usage line under the extension's command name, or the class's
     * simple name when there is none, then returns exit code 1 with the message.
     */
    private fun printHelpAndExitWithError(message: String, options: Options): CliResult {
        HelpFormatter().printHelp(getCommandNameFromExtension(this) ?: javaClass.simpleName, options, true)
        return CliResult(1, message)
    }

    /**
     * Writes only to standard output; null http or gateway links are skipped, and each issue
     * becomes a Note line inside the 80-asterisk border.
     */
    private fun prettyPrintLinks(tcpLink: String, httpLink: String?, gatewayLink: String?, issues: List<String>) {
        val border = "*".repeat(80)
        println(border)
        println("Join link: $tcpLink")
        httpLink?.let { println("Http link: $it") }
        gatewayLink?.let { println("Gateway link: $it") }
        issues.forEach { println("Note: $it") }
        println(border)
    }

    companion object {
        // Encoded string table, filled from the packed source strings
        private val encodedStrings : Array<String?> = run {
            // Holds 62 slots filled in chunk order from two source strings; decodeString addresses
            // entries by this position.
            val strings = kotlin.arrayOfNulls<String>(62)
            var count = 0
            var source = "\u0001\u0001\u0001\u0001"
            var length = source.length
            var chunkLength = 4
            var position = -1
            var salt = 48
            var lastSource = false
            // Each pass reads one chunk and XORs every char with salt xor a mask, then interns and
            // stores the result; the char after the chunk gives the next chunk's length. When the
            // first source is used up, the loop switches to the second source with a new salt and
            // first chunk length.
            while (true) {
                // Skips the length char, so chunk data starts one char after it; the initial -1
                // makes the first chunk start at index 0.
                position++
                val chars = source.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask is chosen by index modulo 7, so within a chunk the pattern repeats
                    // every seven chars.
                    val mask = when (index % 7) {
                        0 -> 82
                        1 -> 27
                        2 -> 35
                        3 -> 2
                        4 -> 51
                        5 -> 1
                        else -> 56
                    }
                    chars[index] = (chars[index].code xor (salt xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // count rises by one per chunk, so both sources together must yield at most 62
                // chunks, the size of the array.
                strings[count++] = String(chars).intern()
                position += chunkLength
                if (position < length) {
                    chunkLength = source[position].code
                    continue
                }
                // After the second source is used up, lastSource ends the loop.
                if (lastSource) break
                source = "\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001\u0001"
                length = source.length
                chunkLength = 43
                position = -1
                salt = 23
                lastSource = true
            }
            strings
        }
        /**
         * Cache parallel to encodedStrings; decodeString fills each slot on first use and returns
         * the cached string afterwards.
         */
        private val decodedStrings : Array<String?> = kotlin.arrayOfNulls<String>(62)

        /**
         * Protected so subclasses log under this class's logger.
         */
        @JvmStatic
        protected val logger = Logger.getInstance(UnattendedHostStarter::class.java)

        /**
         * Shared by start and processExternalCommandLine; it defines only -p and -l.
         */
        val cliOptions: Options = buildNoLobbyStarterCliOptions()

        /**
         * Initialized through decodeString during companion initialization, which works only
         * because encodedStrings and decodedStrings are declared and initialized above it.
         */
        @JvmField
        val cliPrefix: String = decodeString(1009909548, -1009891767, 47136256182709L.toInt())

        @JvmField
        val canonicalCommandName: String = decodeString(1009909549, -1009881323, 47136256182709L.toInt())

        /**
         * Null passes through unchanged; otherwise the path resolves against the working
         * directory, so "proj" with working directory /work becomes /work/proj.
         */
        private fun ensureAbsolutePath(s: String?): String? {
            s ?: return null
            // Converting to a Path will throw an InvalidPathException for an invalid path
            val path = Paths.get(s)
            return path.toAbsolutePath().toString()
        }

        /**
         * Maps the three ints to a slot by XOR with a constant, masked to 16 bits. The slot is
         * decoded once and cached, so later calls with arguments mapping to the same slot return
         * the same interned string.
         */
        private fun decodeString(i1 : Int, i2 : Int, i3 : Int) : String {
            // The resulting slot must lie between 0 and 61, or the array access throws
            // ArrayIndexOutOfBoundsException.
            var i : Int = (i1 xor i3 xor -0x495b) and 0xffff
            if (decodedStrings[i] == null) {
                var c : CharArray = encodedStrings[i]!!.toCharArray()
                // A 256-entry substitution keyed by the low byte of the first encoded char
                // supplies the start value for both keys.
                var c0 : Int = when(c[0].code and 255) {
                    0 -> 21
                    1 -> 33
                    2 -> 61
                    3 -> 101
                    4 -> 7
                    5 -> 135
                    6 -> 96
                    7 -> 60
                    8 -> 44
                    9 -> 94
                    10 -> 224
                    11 -> 43
                    12 -> 166
                    13 -> 45
                    14 -> 246
                    15 -> 196
                    16 -> 115
                    17 -> 158
                    18 -> 151
                    19 -> 29
                    20 -> 215
                    21 -> 10
                    22 -> 179
                    23 -> 144
                    24 -> 178
                    25 -> 167
                    26 -> 208
                    27 -> 89
                    28 -> 102
                    29 -> 170
                    30 -> 255
                    31 -> 51
                    32 -> 209
                    33 -> 240
                    34 -> 36
                    35 -> 188
                    36 -> 149
                    37 -> 1
                    38 -> 18
                    39 -> 185
                    40 -> 150
                    41 -> 146
                    42 -> 198
                    43 -> 22
                    44 -> 125
                    45 -> 154
                    46 -> 248
                    47 -> 39
                    48 -> 152
                    49 -> 214
                    50 -> 90
                    51 -> 59
                    52 -> 62
                    53 -> 38
                    54 -> 99
                    55 -> 237
                    56 -> 4
                    57 -> 153
                    58 -> 5
                    59 -> 98
                    60 -> 234
                    61 -> 183
                    62 -> 23
                    63 -> 225
                    64 -> 65
                    65 -> 77
                    66 -> 112
                    67 -> 123
                    68 -> 30
                    69 -> 222
                    70 -> 48
                    71 -> 113
                    72 -> 105
                    73 -> 145
                    74 -> 103
                    75 -> 242
                    76 -> 206
                    77 -> 15
                    78 -> 177
                    79 -> 251
                    80 -> 210
                    81 -> 139
                    82 -> 81
                    83 -> 175
                    84 -> 223
                    85 -> 156
                    86 -> 132
                    87 -> 34
                    88 -> 191
                    89 -> 250
                    90 -> 134
                    91 -> 27
                    92 -> 54
                    93 -> 20
                    94 -> 75
                    95 -> 142
                    96 -> 141
                    97 -> 180
                    98 -> 106
                    99 -> 232
                    100 -> 159
                    101 -> 228
                    102 -> 117
                    103 -> 82
                    104 -> 195
                    105 -> 176
                    106 -> 19
                    107 -> 53
                    108 -> 11
                    109 -> 245
                    110 -> 172
                    111 -> 229
                    112 -> 0
                    113 -> 140
                    114 -> 16
                    115 -> 148
                    116 -> 57
                    117 -> 100
                    118 -> 93
                    119 -> 157
                    120 -> 217
                    121 -> 201
                    122 -> 221
                    123 -> 110
                    124 -> 12
                    125 -> 37
                    126 -> 126
                    127 -> 14
                    128 -> 32
                    129 -> 138
                    130 -> 163
                    131 -> 66
                    132 -> 35
                    133 -> 3
                    134 -> 168
                    135 -> 95
                    136 -> 169
                    137 -> 72
                    138 -> 147
                    139 -> 91
                    140 -> 254
                    141 -> 68
                    142 -> 2
                    143 -> 243
                    144 -> 233
                    145 -> 64
                    146 -> 85
                    147 -> 231
                    148 -> 114
                    149 -> 58
                    150 -> 122
                    151 -> 118
                    152 -> 207
                    153 -> 130
                    154 -> 173
                    155 -> 213
                    156 -> 24
                    157 -> 230
                    158 -> 40
                    159 -> 189
                    160 -> 111
                    161 -> 47
                    162 -> 164
                    163 -> 124
                    164 -> 109
                    165 -> 136
                    166 -> 70
                    167 -> 83
                    168 -> 182
                    169 -> 204
                    170 -> 161
                    171 -> 26
                    172 -> 218
                    173 -> 252
                    174 -> 97
                    175 -> 160
                    176 -> 128
                    177 -> 181
                    178 -> 202
                    179 -> 50
                    180 -> 190
                    181 -> 200
                    182 -> 80
                    183 -> 205
                    184 -> 199
                    185 -> 244
                    186 -> 133
                    187 -> 67
                    188 -> 84
                    189 -> 108
                    190 -> 249
                    191 -> 8
                    192 -> 253
                    193 -> 119
                    194 -> 116
                    195 -> 92
                    196 -> 31
                    197 -> 137
                    198 -> 216
                    199 -> 131
                    200 -> 87
                    201 -> 49
                    202 -> 143
                    203 -> 129
                    204 -> 227
                    205 -> 79
                    206 -> 6
                    207 -> 69
                    208 -> 127
                    209 -> 220
                    210 -> 17
                    211 -> 78
                    212 -> 165
                    213 -> 121
                    214 -> 63
                    215 -> 226
                    216 -> 239
                    217 -> 219
                    218 -> 73
                    219 -> 107
                    220 -> 120
                    221 -> 184
                    222 -> 71
                    223 -> 56
                    224 -> 162
                    225 -> 155
                    226 -> 41
                    227 -> 55
                    228 -> 28
                    229 -> 236
                    230 -> 187
                    231 -> 171
                    232 -> 74
                    233 -> 194
                    234 -> 193
                    235 -> 174
                    236 -> 86
                    237 -> 46
                    238 -> 212
                    239 -> 241
                    240 -> 211
                    241 -> 52
                    242 -> 13
                    243 -> 42
                    244 -> 88
                    245 -> 104
                    246 -> 76
                    247 -> 25
                    248 -> 186
                    249 -> 238
                    250 -> 197
                    251 -> 203
                    252 -> 235
                    253 -> 9
                    254 -> 192
                    else -> 247
                }
                var c1 : Int = c0
                // The two keys come from the low and high bytes of i2 xor i3, each reduced by the
                // start value.
                var i5 : Int = i2 xor i3
                var c2 : Int = (i5 and 255) - c1
                // Adding 256 to a negative difference keeps each key in 0 to 255, which is
                // subtraction modulo 256; a byte of 10 with start value 30 gives -20, corrected to
                // 236.
                if (c2 < 0) c2 = c2 + 256
                var i4 : Int = ((i5 and 65535) ushr 8) - c1
                if (i4 < 0) i4 = i4 + 256
                var i6 : Int = 0
                // Even positions use one key and odd positions the other. After each char is
                // decoded, its key is rotated left by 5 within a byte, XORed with the decoded char
                // and masked to 8 bits, so each char depends on the earlier decoded chars of the
                // same parity.
                while (i6 < c.size) {
                    if (i6 % 2 == 0) {
                        c[i6] = (c[i6].code xor c2).toChar()
                        c2 = ((c2 shl 5) or (c2 ushr 3)) xor c[i6].code and 255
                    } else {
                        c[i6] = (c[i6].code xor i4).toChar()
                        i4 = ((i4 shl 5) or (i4 ushr 3)) xor c[i6].code and 255
                    }
                    i6 = i6 + 1
                }
                // Interned so repeated lookups share one instance, and stored so the slot is
                // decoded only once.
                decodedStrings[i] = String(c).intern()
            }
            return decodedStrings[i]!!
        }

        private const val RENEW_TIMEOUT = 300000L

    }
}

/**
 * Pairs a resolved value with an optional note; error is null when the value came from the command
 * line or when the fallback lookup threw.
 */
private class OptionWithError(val value: String, val error: String? = null)

/** The options read by their plain names: the port (-p) and the address (-l) to listen on. */
private fun buildNoLobbyStarterCliOptions(): Options = Options().apply {
    /**
     * Each option takes exactly one argument, and the long names are accepted as --port and
     * --listenAddress alongside -p and -l.
     */
    addOption(Option.builder("p").longOpt("port").hasArg().argName("port").desc("The port to listen on").build())
    addOption(Option.builder("l").longOpt("listenAddress").hasArg().argName("address").desc("The address to listen on").build())
}
