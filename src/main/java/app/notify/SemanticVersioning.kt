/*
 * Mutable major, minor and patch version triple, defaulting to 1.0.0.
 */
package app.notify

data class SemanticVersioning(
    var majorVersion: Int = 1,
    var minorVersion: Int = 0,
    var patchVersion: Int = 0
)
