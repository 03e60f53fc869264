// Stand-in for the IDE host's non-blocking read actions: the task runs on the given executor unless
// expired, and its result goes to the EDT when asked.
package com.intellij.openapi.application

import com.intellij.openapi.project.Project
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class NonBlockingReadAction<T> internal constructor(private val task: () -> T) {
  private val expirations = CopyOnWriteArrayList<() -> Boolean>()
  private var finish: Pair<ModalityState, (T) -> Unit>? = null

  private val isExpired: Boolean get() = expirations.any { it() }

  fun expireWhen(condition: () -> Boolean): NonBlockingReadAction<T> = apply { expirations += condition }

  /** Documents are always committed here; the action expires with the project. */
  fun withDocumentsCommitted(project: Project): NonBlockingReadAction<T> = apply { expirations += { project.isDisposed } }

  fun finishOnUiThread(modality: ModalityState, consumer: (T) -> Unit): NonBlockingReadAction<T> = apply { finish = modality to consumer }

  fun submit(executor: Executor): CompletableFuture<T> {
    val future = CompletableFuture<T>()
    executor.execute {
      if (isExpired) {
        future.cancel(false)
        return@execute
      }
      val value = try {
        task()
      }
      catch (e: Throwable) {
        future.completeExceptionally(e)
        return@execute
      }
      val (modality, consumer) = finish ?: run {
        future.complete(value)
        return@execute
      }
      ApplicationManager.getApplication().invokeLater({
        if (isExpired) {
          future.cancel(false)
        }
        else {
          consumer(value)
          future.complete(value)
        }
      }, modality)
    }
    return future
  }
}
