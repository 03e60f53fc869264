// Stand-in for the IDE host's context of an action: the project it runs in.
package com.intellij.modcommand

import com.intellij.openapi.project.Project

class ActionContext(val project: Project)
