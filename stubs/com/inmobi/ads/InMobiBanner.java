/*
 * Stand-in for the network SDK (an ad service that is not rebuilt here): only the members the
 * adapters call. A load of a non-empty unit succeeds, an empty one fails, and a show of a loaded
 * ad reports it displayed. What the SDK is given goes to android.util.Log under its tag.
 */
package com.inmobi.ads;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

/**
 * A loaded banner reports itself displayed once it is placed in a window.
 */
public class InMobiBanner extends RelativeLayout {
    public enum AnimationType {
        ANIMATION_OFF
    }

    private final long placementId;
    private BannerAdEventListener listener;
    private boolean loaded;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setAnimationType(AnimationType animationType) {
    }

    public void setBannerSize(int widthInDp, int heightInDp) {
        Log.i("InMobiBanner", "size " + widthInDp + "x" + heightInDp);
    }

    public void load() {
        loaded = placementId > 0;
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onAdLoadSucceeded(this, new AdMetaInfo(0.0));
        } else {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill for placement " + placementId));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onAdDisplayed(this);
        }
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
