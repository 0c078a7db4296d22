/*
 * Keeps one flag, isLoggingOut, in a lazily created single shared instance that callers reach
 * through getSingleInstance; the flag reads false until setLoggingOut changes it.
 */
package com.fenmedor.objects;

public class AppState {

    private boolean isLoggingOut;
    private static AppState singleInstance;
    private AppState() {}

    public boolean isLoggingOut() {
        return isLoggingOut;
    }

    public void setLoggingOut(boolean loggingOut) {
        isLoggingOut = loggingOut;
    }

    public static AppState getSingleInstance() {
        if (singleInstance == null) {
            singleInstance = new AppState();
        }
        return singleInstance;
    }
}
