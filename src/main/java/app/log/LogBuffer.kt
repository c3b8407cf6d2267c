/*
 * Collects messages in a StringBuilder, one per line; only add raises count, which hasEntries
 * checks.
 */
package app.log

class LogBuffer {
    var count: Int = 0

    var buffer: StringBuilder = StringBuilder()

    fun add(message: String) {
        count++
        appendLine(message)
    }

    fun appendLine(message: String) {
        this.buffer.append(message + " \n")
    }

    val hasEntries: Boolean
        get() = count > 0
}
