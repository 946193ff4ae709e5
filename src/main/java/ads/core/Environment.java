package ads.core;

/**
 * Settings the app gives the SDK at start-up.
 */
public final class Environment {
    /**
     * The app's key with the Caramel ad server, sent as the user id of its requests.
     */
    public static String caramelKey = "";

    private Environment() {
    }
}
