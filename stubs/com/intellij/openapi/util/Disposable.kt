// Stand-in for the IDE host's disposables, keys and user data holders.
package com.intellij.openapi.util

import java.util.concurrent.ConcurrentHashMap

fun interface Disposable {
  fun dispose()
}

/** Keeps the parent-child tree of disposables: disposing a parent disposes its children first. */
object Disposer {
  private val children = ConcurrentHashMap<Disposable, MutableList<Disposable>>()
  private val disposed = ConcurrentHashMap.newKeySet<Disposable>()

  @JvmStatic
  fun register(parent: Disposable, child: Disposable) {
    // Unlike the IDE's Disposer, an already disposed parent is not refused here: the new child is
    // kept under it but never disposed through it.
    children.getOrPut(parent) { mutableListOf() }.let { synchronized(it) { it.add(child) } }
  }

  @JvmStatic
  fun newDisposable(): Disposable = Disposable { }

  @JvmStatic
  fun newDisposable(parent: Disposable): Disposable = newDisposable().also { register(parent, it) }

  @JvmStatic
  fun isDisposed(disposable: Disposable): Boolean = disposable in disposed

  @JvmStatic
  fun dispose(disposable: Disposable) {
    if (!disposed.add(disposable)) return
    children.remove(disposable)?.let { synchronized(it) { it.toList() } }?.asReversed()?.forEach { dispose(it) }
    disposable.dispose()
  }
}

class Key<T>(private val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmStatic
    fun <T> create(name: String): Key<T> = Key(name)
  }
}

interface UserDataHolder {
  fun <T> getUserData(key: Key<T>): T?
  fun <T> putUserData(key: Key<T>, value: T?)
}

open class UserDataHolderBase : UserDataHolder {
  private val data = ConcurrentHashMap<Key<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  override fun <T> getUserData(key: Key<T>): T? = data[key] as T?

  override fun <T> putUserData(key: Key<T>, value: T?) {
    if (value == null) data.remove(key) else data[key] = value
  }
}
