/*
 * Static logging facade that forwards each call to a settable Logger and drops calls while none is
 * set.
 */
package app.log

object Log {
    /**
     * JvmField exposes this to Java as a plain static field.
     */
    @JvmField
    var delegate: Logger? = null

    fun getDelegate(): Logger? = delegate

    @JvmStatic
    fun debug(tag: String, msg: String) {
        getDelegate()?.debug(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        getDelegate()?.info(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, tr: Throwable) {
        getDelegate()?.error(tag, msg, tr)
    }

}
