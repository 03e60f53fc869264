// Stand-in for the rd framework's reactive entities: signals fire to their advisers (each as the
// client it advised for), properties hold a value and tell advisers the current one and each change,
// viewable lists tell additions, removals and updates.
package com.jetbrains.rd.util.reactive

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.util.concurrent.CopyOnWriteArrayList

interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}

open class Signal<T> : ISignal<T> {
  private val handlers = CopyOnWriteArrayList<(T) -> Unit>()

  override fun fire(value: T) = handlers.forEach { it(value) }

  /** [handler] hears each value as the client that advised, as the host handles what a client sends as that client. */
  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    val clientId = ClientId.current
    val asAdviser: (T) -> Unit = { value -> ClientId.withClientId(clientId) { handler(value) } }
    handlers.add(asAdviser)
    lifetime.onTermination { handlers.remove(asAdviser) }
  }
}

fun ISignal<Unit>.fire() = fire(Unit)

interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>
}

interface IProperty<T> : IPropertyView<T> {
  override var value: T
  fun set(newValue: T) {
    value = newValue
  }
}

open class Property<T>(initial: T) : IProperty<T> {
  override val change = Signal<T>()

  override var value: T = initial
    set(newValue) {
      if (field == newValue) return
      field = newValue
      change.fire(newValue)
    }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    handler(value)
    change.advise(lifetime, handler)
  }
}

/** A property that may have no value yet. */
class OptProperty<T : Any>(initial: T? = null) : Property<T?>(initial) {
  val valueOrNull: T? get() = value
}

/** Calls [handler] with each non-null value, now and on every change. */
fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) =
  advise(lifetime) { value -> if (value != null) handler(lifetime, value) }

enum class AddRemove { Add, Remove }

interface IViewableList<T> : List<T>, ISource<IViewableList.Event<T>> {
  sealed class Event<T>(val index: Int) {
    class Add<T>(index: Int, val newValue: T) : Event<T>(index)
    class Remove<T>(index: Int, val oldValue: T) : Event<T>(index)
    class Update<T>(index: Int, val oldValue: T, val newValue: T) : Event<T>(index)
  }

  val change: ISource<Event<T>>

  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, T) -> Unit) = advise(lifetime) { event ->
    when (event) {
      is Event.Add -> handler(AddRemove.Add, event.index, event.newValue)
      is Event.Remove -> handler(AddRemove.Remove, event.index, event.oldValue)
      is Event.Update -> {
        handler(AddRemove.Remove, event.index, event.oldValue)
        handler(AddRemove.Add, event.index, event.newValue)
      }
    }
  }
}

interface IMutableViewableList<T> : MutableList<T>, IViewableList<T>

/** A list that tells its advisers every element added, removed or replaced; a new adviser first hears the current elements. */
open class ViewableList<T>(private val storage: MutableList<T> = mutableListOf()) : AbstractMutableList<T>(), IMutableViewableList<T> {
  override val change = Signal<IViewableList.Event<T>>()

  override val size: Int get() = storage.size
  override fun get(index: Int): T = storage[index]

  override fun add(index: Int, element: T) {
    storage.add(index, element)
    change.fire(IViewableList.Event.Add(index, element))
  }

  override fun removeAt(index: Int): T = storage.removeAt(index).also { change.fire(IViewableList.Event.Remove(index, it)) }

  override fun set(index: Int, element: T): T =
    storage.set(index, element).also { change.fire(IViewableList.Event.Update(index, it, element)) }

  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<T>) -> Unit) {
    if (!lifetime.isAlive) return
    storage.toList().forEachIndexed { index, element -> handler(IViewableList.Event.Add(index, element)) }
    change.advise(lifetime, handler)
  }
}

/** A view of this property through [transform]: the source's value and changes, transformed. */
fun <T, R> IPropertyView<T>.map(transform: (T) -> R): IPropertyView<R> = object : IPropertyView<R> {
  override val value: R get() = transform(this@map.value)

  override val change: ISource<R> = object : ISource<R> {
    override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = this@map.change.advise(lifetime) { handler(transform(it)) }
  }

  override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = this@map.advise(lifetime) { handler(transform(it)) }
}

interface IMutableViewableMap<K : Any, V : Any> : MutableMap<K, V> {
  /** Tells [handler] each entry now in the map, then each entry added or removed; a replaced value is a removal and an addition. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit)
}

open class ViewableMap<K : Any, V : Any>(private val storage: MutableMap<K, V> = LinkedHashMap()) : AbstractMutableMap<K, V>(), IMutableViewableMap<K, V> {
  private val change = Signal<Triple<AddRemove, K, V>>()

  override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = storage.entries

  override fun put(key: K, value: V): V? {
    val old = storage.put(key, value)
    if (old != null) change.fire(Triple(AddRemove.Remove, key, old))
    change.fire(Triple(AddRemove.Add, key, value))
    return old
  }

  override fun remove(key: K): V? = storage.remove(key)?.also { change.fire(Triple(AddRemove.Remove, key, it)) }

  override fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    if (!lifetime.isAlive) return
    storage.toList().forEach { (key, value) -> handler(AddRemove.Add, key, value) }
    change.advise(lifetime) { (kind, key, value) -> handler(kind, key, value) }
  }
}
