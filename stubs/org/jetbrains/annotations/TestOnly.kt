// Stand-in for the host's annotation that marks members meant for tests only.
package org.jetbrains.annotations

@Retention(AnnotationRetention.BINARY)
annotation class TestOnly
