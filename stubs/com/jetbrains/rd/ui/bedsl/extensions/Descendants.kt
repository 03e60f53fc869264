// Stand-in for the rd UI DSL's model traversal: a control, then every model nested in it.
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine

fun BeControl.descendants(): Sequence<Any> = nodesFrom(this)

fun <T> BeControl.descendantsOfType(type: Class<T>): Sequence<T> = descendants().filter { type.isInstance(it) }.map { type.cast(it) }

private fun nodesFrom(node: Any): Sequence<Any> = sequence {
  yield(node)
  val nested: List<Any> = when (node) {
    is BeGrid -> node.items
    is BeBehaviorControl -> listOf(node.content)
    is BeEditorComboBox -> listOf(node.editor)
    is BeTreeGrid -> node.fakeRoot.children
    is BeTreeGridLine -> node.cells + node.children
    else -> emptyList()
  }
  nested.forEach { yieldAll(nodesFrom(it)) }
}
