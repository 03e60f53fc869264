// Stand-in for the IDE host's multimap: several values per key.
package com.intellij.util.containers

class MultiMap<K, V> {
  private val map = LinkedHashMap<K, MutableCollection<V>>()

  operator fun get(key: K): Collection<V> = map[key] ?: emptyList()

  fun putValue(key: K, value: V) {
    map.getOrPut(key) { ArrayList() }.add(value)
  }

  fun remove(key: K, value: V): Boolean {
    val values = map[key] ?: return false
    return values.remove(value).also { if (values.isEmpty()) map.remove(key) }
  }

  fun entrySet(): Set<Map.Entry<K, Collection<V>>> = map.entries
}
