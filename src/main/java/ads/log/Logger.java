package ads.log;

import android.util.Log;

/**
 * Writes one class's messages and numbered events to android.util.Log under its simple name.
 */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger forClass(Class<?> type) {
        return new Logger(type.getSimpleName());
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void event(int code, String message) {
        Log.i(tag, "event " + code + ": " + message);
    }
}
