// Stand-in for the IDE host's updater of a list component's items in the background.
package com.intellij.openapi.ui

interface GenericListComponentUpdater<T>
