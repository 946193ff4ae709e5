package com.caramelads.internal.inmobiads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Full-screen host for an InMobi banner: InMobiBannerAdapter.show places the banner in the frame
 * tagged "frame".
 */
public class InmobiAdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setTag("frame");
        setContentView(frame);
    }
}
