/*
 * Abstract uncaught-exception handler base that declares no members of its own.
 */
package app.log

abstract class CrashHandler : Thread.UncaughtExceptionHandler {
}
