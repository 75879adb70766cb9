// Stand-in for the ad SDK's banner: a plain orange bar, hidden until an ad loads.
package com.pkx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BannerView extends View {
    private int placementId;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFFF9800);
        setVisibility(GONE);
    }

    public void load(int placementId) {
        this.placementId = placementId;
        setVisibility(VISIBLE);
    }

    public int getPlacementId() {
        return placementId;
    }

    public void destroy() {
        setVisibility(GONE);
    }
}
