// Stand-in for the IDE host's plug-in manager page of the settings.
package com.intellij.ide.plugins

import com.intellij.openapi.options.Configurable

class PluginManagerConfigurable : Configurable
