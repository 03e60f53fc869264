// Stand-in for the rd request engine's change scope: the changes that one client request makes.
package com.jetbrains.rd.ide.requests

open class ChangeScope
