// Stand-in for the IDE host's action toolbar type.
package com.intellij.openapi.actionSystem

interface ActionToolbar
