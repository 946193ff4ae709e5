/*
 * Base for the network adapters here. It holds the caller's listener, the network config, a weak
 * reference to the activity and the placement being served. attach is the entry point: it stores
 * the activity and, on that activity's UI thread, sets the placement, calls initSdk with the
 * config's sdkKey and then calls load with the placement's unit id. Subclasses report SDK events
 * through the notify methods, which pass the placement to the listener and log loaded, opened and
 * failed events. show and destroy are left to each subclass.
 */
package ads.adapter;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class InterstitialAdapter {

    public interface AdAdapterListener {
        void onLoaded(com.caramelads.model.AdPlacement adModel);

        void onOpened(com.caramelads.model.AdPlacement adModel, String bid);

        void onClicked(com.caramelads.model.AdPlacement adModel);

        void onClosed(com.caramelads.model.AdPlacement adModel);

        void onFailed(com.caramelads.model.AdPlacement adModel);
    }

    public abstract void show();

    public abstract void destroy();

    /**
     * Receives every event together with the current adModel.
     */
    private final AdAdapterListener listener;

    private final com.caramelads.model.NetworkConfig config;

    /**
     * Weak, so the adapter does not keep the activity alive; context and activity both read
     * through it.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set inside attach's UI-thread task; events before that carry null.
     */
    protected com.caramelads.model.AdPlacement adModel;

    private ads.log.Logger log = ads.log.Logger.forClass(getClass());

    InterstitialAdapter(com.caramelads.model.NetworkConfig config, AdAdapterListener listener) {
        this.listener = listener;
        this.config = config;
    }

    public final void attach(WeakReference<Activity> activityRef, final com.caramelads.model.AdPlacement model) {
        this.activityRef = activityRef;
        // Dereferenced at once, so the activity must still exist when attach is called.
        // runOnUiThread runs the task immediately when already on the UI thread, and otherwise
        // posts it.
        Activity activity = activityRef.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Order matters: adModel is set before any load callback can read it, and
                    // initSdk runs before load with the config's sdkKey. Exceptions from either
                    // are printed and reported to the listener as a failure.
                    InterstitialAdapter.this.adModel = model;
                    InterstitialAdapter.this.initSdk(config.sdkKey);
                    InterstitialAdapter.this.load(model.unitId);
                } catch (Exception e) {
                    e.printStackTrace();
                    InterstitialAdapter.this.notifyFailed(0);
                }
            }
        });
    }

    final void notifyLoaded() {
        if (this.listener != null) {
            listener.onLoaded(this.adModel);
        }
        log.event(38, "ad loaded");
    }

    final void notifyOpened() {
        if (this.listener != null) {
            // The bid is always reported as "1".
            listener.onOpened(this.adModel, "1");
        }
        log.event(39, "ad opened");
    }

    final void notifyClicked() {
        if (this.listener != null) {
            listener.onClicked(adModel);
        }
    }

    final void notifyFailed(int errorType) {
        listener.onFailed(adModel);
        // errorType appears only in the log text, e.g. "ads.adapter.InMobiInterstitialAdapter ad
        // failed | 0".
        log.event(41, this.getClass().getName() + " ad failed | " + errorType);
    }

    final void notifyClosed() {
        if (this.listener != null) {
            listener.onClosed(this.adModel);
        }
    }

    protected abstract void load(String adUnitId);

    /**
     * Default does nothing; override when the network needs setup before load.
     */
    protected void initSdk(String sdkKey) {

    }

    final Context context() {
        if (activityRef != null) {
            // Returns the application context, which outlives the activity; before attach this
            // method returns null.
            return activityRef.get().getApplicationContext();
        }

        return null;
    }

    final Activity activity() {
        // Before attach activityRef is null; once the activity is collected, get returns null.
        return activityRef.get();
    }

    // Looks up the resumed activity through the hidden ActivityThread records.
    Activity findCurrentActivity() {
        try {
            // Reads ActivityThread's private activity map by reflection; a missing class, method
            // or field lands in the catch and yields null.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null)
                return null;

            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                java.lang.reflect.Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // Returns the activity of the first record whose paused flag is false.
                if (!pausedField.getBoolean(activityRecord)) {
                    java.lang.reflect.Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            return null;
        }
        // Reached when every record is paused.
        return null;
    }

}
