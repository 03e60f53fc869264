// Stand-in for the IDE host's launcher.
package com.intellij.idea

fun main(args: Array<String>) {
}
