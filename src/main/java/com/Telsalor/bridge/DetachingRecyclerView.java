/*
 * A RecyclerView that drops its adapter whenever it is detached from the window, recycling the
 * item views it was showing.
 */
package com.Telsalor.bridge;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true recycles the existing item views before the null adapter is set, so a
        // reattached view stays empty until an adapter is set again.
        swapAdapter(null, true);
    }
}
