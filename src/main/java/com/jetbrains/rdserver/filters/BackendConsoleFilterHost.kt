/*
 * Serves console filtering for a remote client session by running the project's stack-trace and
 * console filters over text the client sends through the session's filter provider model. The
 * apply call turns each filter match into a highlighter or hyperlink model, tags it with a fresh
 * id from a shared counter and returns the list through an RdTask. The navigate call later reruns
 * the same filters on the same text and rebuilds the models with the hyperlink's id. It then
 * navigates to the match whose model equals the one the client sent. Both calls run as
 * non-blocking read actions that expire with the service lifetime.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel
import java.util.concurrent.atomic.AtomicLong

class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
  companion object {
    private val LOG = Logger.getInstance(BackendConsoleFilterHost::class.java)
  }

  init {
    // Binding happens on the UI thread after construction and is tied to the service lifetime, so
    // the handlers are dropped when that lifetime ends.
    serviceLifetime.launchOnUi {
      bindWithModel()
    }
  }

  private fun bindWithModel() {
    val filterProviderModel = session.protocolModel.filterProviderModel
    // The event carries only text, filter kind and the hyperlink model, so the matching result
    // item has to be found again by recomputing the filters.
    filterProviderModel.navigate.advise(serviceLifetime) { event ->
      ReadAction.nonBlocking<Filter.ResultItem?> custom@{
        val calculatedItems = calculateItems(event.text, event.filterKind)
        // Each candidate is rebuilt with the event's id, so equality then rests on the remaining
        // fields. This needs the filters to give the same items for the same text; if none match,
        // the result is null and nothing is navigated.
        val find = { calculatedItems.firstOrNull { createModel(it, event.hyperlink.id) == event.hyperlink } }

        return@custom find()
      }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .finishOnUiThread(ModalityState.any()) { resultItem ->
          resultItem?.hyperlinkInfo?.navigate(session.project)
        }
        .submit(AppExecutorUtil.getAppExecutorService())
    }

    // The task is returned at once and filled later from the background read action.
    filterProviderModel.applyFilter.set { _, event ->
      val rdTask = RdTask<List<FilterHighlighterModelBase>>()
      ReadAction.nonBlocking {
        // A failing filter is logged and answered with an empty list, so the client still receives
        // a value.
        runCatching {
            calculateItems(event.text, event.filterKind).mapNotNullTo(arrayListOf()) { result ->
              val id = idCounter.getAndIncrement()
              createModel(result, id)
            }
          }
          .getOrLogException(LOG)
          .let { rdTask.set(it ?: emptyList()) }
      }
        .expireWhen { serviceLifetime.isNotAlive }
        .withDocumentsCommitted(session.project)
        .submit(AppExecutorUtil.getAppExecutorService())
      rdTask
    }
  }

  /**
   * Shared by all applyFilter calls of this service, so every model id it hands out is distinct.
   */
  private val idCounter = AtomicLong()

  /**
   * Attempts to calculate items using the passed filter kind.
   */
  private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
    val document = DocumentImpl(text, true)
    document.setReadOnly(true)

    val filter = createFilter(filterKind)
    val items = arrayListOf<Filter.ResultItem>()

    for (line in 0 until document.lineCount) {
      val startOffset = document.getLineStartOffset(line)
      val lineText = EditorHyperlinkSupport.getLineText(document, line, true)

      val result = filter.applyFilter(lineText, startOffset + lineText.length)
      if (result != null) {
        items.addAll(result.resultItems)
      }
    }

    if (filter.shouldRunHeavy()) {
      filter.applyHeavyFilter(document, 0, 0) { filterResult ->
        items.addAll(filterResult.resultItems)
      }
    }

    return items
  }

  private fun createFilter(filterKind: FilterKind): CompositeFilter {
    val project = session.project

    // All enables both groups. Console gives only the console providers' default filters, and
    // StackTrace gives only the stack-trace extensions.
    val shouldCaptureStacktrace = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
    val shouldCaptureConsole = filterKind == FilterKind.Console || filterKind == FilterKind.All

    val stacktraceFilters =
      if (shouldCaptureStacktrace) AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
      else emptyList()

    val consoleFilters =
      if (shouldCaptureConsole) ConsoleFilterProvider.FILTER_PROVIDERS.extensionList
        .flatMap { it.getDefaultFilters(project).toList() }
      else emptyList()

    return CompositeFilter(project, stacktraceFilters + consoleFilters)
  }

  private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
    val colorsManager = EditorColorsManager.getInstance()

    // A followed-hyperlink style always maps to the standard followed key. Otherwise the global
    // scheme is asked to recover a key for the item's attributes, which can yield null.
    val highlightAttributes = item.followedHyperlinkAttributes
      ?.let { CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES }
      ?: colorsManager.globalScheme.tryRecoverKey(item.highlightAttributes)

    // if there's no hyperlink associated, this is not a hyperlink filter
    val hyperlinkInfo = item.hyperlinkInfo
    // Plain highlight results become a FilterHighlighterModel, which needs a recovered key.
    if (hyperlinkInfo == null) {
      if (highlightAttributes == null) {
        // we can't do anything without either a hyperlink or a highlighter
        LOG.warn(
          "Filter had no hyperlink nor default highlighting attributes set. The value is: " +
          item.highlightAttributes)
        return null
      }

      val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(highlightAttributes)
      return FilterHighlighterModel(
        highlightAttributes.toModel(),
        id,
        properties,
        item.highlightStartOffset,
        item.highlightEndOffset)
    }

    // Hyperlinks fall back to the standard hyperlink attributes when no key was recovered.
    val includeInNavigation = hyperlinkInfo.includeInOccurenceNavigation()
    val attributes = highlightAttributes ?: CodeInsightColors.HYPERLINK_ATTRIBUTES

    return FilterHyperlinkModel(
      includeInNavigation,
      attributes.toModel(),
      id,
      BackendHighlighterRegistrationsHost.createDefaultProperties(attributes),
      item.highlightStartOffset,
      item.highlightEndOffset
    )
  }
}
