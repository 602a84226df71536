/*
 * Holds application configuration as private static values fixed when the class loads: an enabled
 * switch, a version string, a server address, a log level, several atomic status flags, a pending
 * message and a session id. Only the log level is exposed, through getLogLevel.
 */
package app.config2;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用配置管理类，用于集中管理应用的配置项
 */
public class AppConfig {
    
    /**
     * 日志级别枚举
     */
    public enum LogLevel {
        NONE,
        INFO,
        WARN,
        DEBUG
    }
    
    /**
     * Atomic flags are shared by every thread that reads this class, so their compare-and-set
     * operations stay consistent without locking.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static Boolean enabled = true;
    private static String version = "v1.2";
    private static String serverUrl = "http://127.0.0.1/source_code=@SampleUser/";



    private static LogLevel logLevel = LogLevel.INFO;
    public static LogLevel getLogLevel() {
        return logLevel;
    }


    private static AtomicBoolean updateChecked = new AtomicBoolean(false);
    private static AtomicBoolean reportSent = new AtomicBoolean(false);
    private static AtomicBoolean ready = new AtomicBoolean(false);
    private static String pendingMessage = "";
    /**
     * A random UUID string is created once per class load, so every caller sees the same id for
     * the life of the process.
     */
    private static final String sessionId = java.util.UUID.randomUUID().toString();

}
