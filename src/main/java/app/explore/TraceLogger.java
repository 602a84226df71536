/*
 * When debug is enabled, logs messages to the "explore" logger, prefixed with the calling method,
 * file and line, such as "onCreate(Foo.java:42)message".
 */
package app.explore;

import app.AppSettings;
import logging.LogManager;

public class TraceLogger {
    private static String fileName, methodName;
    private static int lineNumber;

    private static String formatMessage(String message){
        return methodName+"(" + fileName + ":" + lineNumber + ")" + message;
    }

    public static void log(String message) {
        if (!AppSettings.isDebugEnabled()){
            return;
        }

        captureCaller(new Throwable().getStackTrace());

        LogManager.getLogger("explore").info(formatMessage(message));
    }

    /**
     * Element 0 is log itself, where the Throwable was made, so element 1 is its caller.
     */
    private static void captureCaller(StackTraceElement[] traceElements) {
        fileName = traceElements[1].getFileName();
        methodName = traceElements[1].getMethodName();
        lineNumber = traceElements[1].getLineNumber();
    }
}
