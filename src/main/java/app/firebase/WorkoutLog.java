/*
 * Writes debug-only log lines at error level, tagged with the calling method, file and line taken
 * from a fresh stack trace.
 */
package app.firebase;

import android.util.Log;

public class WorkoutLog {
    /**
     * Static fields shared across calls, filled by recordCaller just before formatLog reads them.
     */
    private static String callerFile;
    private static String callerMethod;
    private static int callerLine;

    private static String formatLog(String log) {
        return callerMethod + "(" + callerFile + ":"
                + callerLine + ")" + log;
    }

    public static void logDebug(String message) {
        if(!workout.WorkoutRepository.getInstance().isDebug()){
            return;
        }
        StackTraceElement[] stack = new Throwable().getStackTrace();
        recordCaller(stack);
        Log.e("workoutHelper:", formatLog(message));
    }

    private static void recordCaller(StackTraceElement[] stack) {
        // stack[0] is logDebug itself, stack[1] is its caller
        callerFile = stack[1].getFileName();
        callerMethod = stack[1].getMethodName();
        callerLine = stack[1].getLineNumber();
    }
}
