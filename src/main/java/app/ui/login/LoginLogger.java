/*
 * Logging hooks for login, overloaded by argument order: message, error, or status.
 */
package app.ui.login;

public interface LoginLogger {
    void log(String key, String message, int code, String extra);

    void log(int code, String key, String message, Throwable error);

    void log(int code, String key, int status, String message);
}
