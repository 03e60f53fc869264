/*
 * Tests how the host runs the project's console filters for a guest. An applyFilter request on the
 * filter model returns hyperlink and highlighter models for the text, and a navigate request runs
 * the matching hyperlink. The expected results come from TestStackTraceFilter and
 * TestConsoleFilterProvider, both built on mark, so each test word yields a known kind of item.
 */
package com.jetbrains.rdserver.filters

import com.intellij.codeWithMe.ClientId
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.FilterMixin
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.FilterNavigateRequest
import com.jetbrains.rd.ide.model.FilterRequest
import com.jetbrains.rd.ide.model.HighlighterPropertiesModel
import com.jetbrains.rd.ide.model.TextAttributesKeyModel
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.protocolModel
import java.awt.Color
import java.awt.EventQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/**
 * Its default attributes are orange, and a highlight that uses them comes back as the TEST_WARNING
 * key.
 */
private val WARNING = TextAttributesKey.createTextAttributesKey("TEST_WARNING", TextAttributes(Color.ORANGE))
/**
 * Navigation may happen after fire returns, so it lands in a blocking queue that the test polls
 * with a timeout.
 */
private val navigated = LinkedBlockingQueue<String>()

private class Link(private val name: String) : HyperlinkInfo {
  override fun navigate(project: Project) {
    navigated += name
  }
}

/** Marks [words] in [text] (which starts at [offset]): links, known or unknown highlighting, a failing filter. */
private fun mark(text: String, offset: Int, vararg words: String): Filter.Result =
  Filter.Result(words.flatMap { word -> Regex(word).findAll(text).map { it.range.first + offset }.map { start ->
    val end = start + word.length
    // "link" and "trace" give hyperlinks named word@start, "seen" gives a hyperlink with
    // followed-link attributes, and "odd" gives plain pink attributes from no key. "boom" throws
    // an exception, and any other word gets the WARNING attributes.
    when (word) {
      "link", "trace" -> Filter.ResultItem(start, end, Link("$word@$start"))
      "seen" -> Filter.ResultItem(start, end, Link(word), followedHyperlinkAttributes = TextAttributes(Color.GRAY))
      "odd" -> Filter.ResultItem(start, end, null, TextAttributes(Color.PINK))
      "boom" -> error("filter failed")
      else -> Filter.ResultItem(start, end, null, WARNING.defaultAttributes)
    }
  }.toList() })

class TestStackTraceFilter : Filter {
  // entireLength minus the line's length is where the line starts in the whole text: "trace" on
  // the second line of the first test starts at 19.
  override fun applyFilter(line: String, entireLength: Int) = mark(line, entireLength - line.length, "trace")
}

class TestConsoleFilterProvider : ConsoleFilterProvider {
  override fun getDefaultFilters(project: Project): Array<Filter> = arrayOf(object : Filter, FilterMixin {
    override fun applyFilter(line: String, entireLength: Int) = mark(line, entireLength - line.length, "link", "seen", "warn", "odd", "boom")
    // Enabling the heavy pass makes applyHeavyFilter run too; "heavy" is found only there, at 25
    // in the first test.
    override fun shouldRunHeavy() = true
    override fun applyHeavyFilter(copiedFragment: Document, startOffset: Int, startLineNumber: Int, consumer: (Filter.Result) -> Unit) =
      consumer(mark(copiedFragment.text, 0, "heavy"))
  })
}

class BackendConsoleFilterHostTest {
  private val project = ProjectImpl(null)
  private val appSession = RemoteAppSessionImpl(ClientId("guest"), ClientType.GUEST, Protocol("guest")).also { ClientSessionsManager.registerSession(it) }
  private val session = ClientProjectSessionImpl(project, appSession).also { ClientSessionsManager.registerSession(it) }

  // the client's side of the model
  private val model = session.protocolModel.filterProviderModel

  init {
    // Asking for the service creates the host for this project session.
    session.getService(BackendConsoleFilterHost::class.java)
    EventQueue.invokeAndWait { }  // the host binds to the model on the EDT
  }

  @AfterEach
  fun tearDown() {
    Disposer.dispose(project)
    Disposer.dispose(appSession)
  }

  /**
   * Sends the text and filter kind over the model and waits for the list of item models.
   */
  private fun apply(text: String, kind: FilterKind) = runBlocking { model.applyFilter.startSuspending(FilterRequest(text, kind)) }

  @Test
  fun `filters give hyperlinks and highlighters and a hyperlink navigates`() {
    val text = "link warn odd seen\ntrace heavy"
    val properties = HighlighterPropertiesModel(isGreedyToLeft = false, isGreedyToRight = false)
    val hyperlink = TextAttributesKeyModel("HYPERLINK_ATTRIBUTES")
    val warning = TextAttributesKeyModel("TEST_WARNING")
    // No model is expected for the pink "odd" item at 10 to 13.
    val models = apply(text, FilterKind.All)
    assertEquals(listOf(FilterHyperlinkModel(true, hyperlink, 0, properties, 0, 4),
                        FilterHyperlinkModel(true, TextAttributesKeyModel("FOLLOWED_HYPERLINK_ATTRIBUTES"), 1, properties, 14, 18),
                        FilterHighlighterModel(warning, 2, properties, 5, 9),
                        FilterHyperlinkModel(true, hyperlink, 4, properties, 19, 24),
                        FilterHighlighterModel(warning, 5, properties, 25, 30)), models)

    // models[3] is the "trace" hyperlink, so its Link records "trace@19".
    model.navigate.fire(FilterNavigateRequest(text, FilterKind.All, models[3] as FilterHyperlinkModel))
    assertEquals("trace@19", navigated.poll(10, TimeUnit.SECONDS))
  }

  @Test
  fun `the kind chooses the stack trace or the console filters`() {
    val text = "trace link\nheavy"
    assertEquals(listOf(0), apply(text, FilterKind.StackTrace).map { it.start })
    // Console excludes the stack trace filter, leaving "link" at 6 and, from the heavy pass,
    // "heavy" at 11.
    assertEquals(listOf(6, 11), apply(text, FilterKind.Console).map { it.start })
  }

  @Test
  fun `a failing filter gives no items`() {
    // The exception in mark loses the whole result of that filter, "link" included, and the host
    // answers with an empty list instead of failing.
    assertEquals(emptyList<Any>(), apply("link boom", FilterKind.Console))
  }
}
