/*
 * No-op logging base; subclasses override the levels they want to record.
 */
package app.log

open class Logger {
    open fun debug(tag: String, msg: String) {}

    open fun info(tag: String, msg: String) {}

    open fun error(tag: String, msg: String, tr: Throwable) {}

}
