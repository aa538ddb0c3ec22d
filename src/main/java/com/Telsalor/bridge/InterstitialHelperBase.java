/*
 * Keeps one pending callback for an interstitial ad and uses the subclass's getState value to
 * decide whether show runs it at once or leaves it for dismissIfDone or dismiss to run later.
 * Every path through these three methods ends with AdLoader.refresh. The static fields are shared
 * by all instances, and the nested AudioServiceReceiver writes them when a Paused playback
 * broadcast arrives while audioPending is set.
 */
package com.Telsalor.bridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    static AudioItem pendingAudioItem;
    static Context appContext;
    static android.support.v4.content.c localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    static boolean audioPending;
    boolean ready = true;
    /**
     * There is only one slot, so a second show before the first action has run replaces it, and
     * the earlier action never runs.
     */
    private Runnable pendingAction;

    /**
     * The slot is cleared only after run returns, so once an action completes, later calls in the
     * same cycle find nothing to run.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    public String getName() {
        return "developer_forgot_about_this_one";
    }

    public final boolean show(Runnable action) {
        this.pendingAction = action;
        // Some states run the action before the ad is even attempted
        if (getState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdLoader.refresh();
        }
        boolean result = isAvailable();
        // If the ad is available and the state is not AFTER_SHOW, show returns true and leaves the
        // action pending, unless BEFORE_SHOW already ran it. Otherwise the action runs now and the
        // computed availability is returned.
        if (result && getState() != AdState.AFTER_SHOW) {
            return result;
        }
        runPendingAction();
        AdLoader.refresh();
        return result;
    }

    protected abstract boolean isLoaded();

    protected abstract int getState();

    protected abstract boolean isVisible();

    protected abstract boolean isAvailable();

    protected abstract void onHidden();

    protected abstract boolean canShow(Activity activity);

    protected final void dismissIfDone() {
        // ON_CLOSE and ON_ANY_EVENT both release the pending action here, while dismiss releases
        // it only for ON_ANY_EVENT.
        if (getState() == AdState.ON_CLOSE || getState() == AdState.ON_ANY_EVENT) {
            runPendingAction();
        }
        AdLoader.refresh();
    }

    protected final void dismiss() {
        if (getState() == AdState.ON_ANY_EVENT) {
            runPendingAction();
        }
        AdLoader.refresh();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                switch (AudioEvents.PlaybackState.valueOf(intent.getStringExtra(""))) {
                    case Paused:
                        // Only the first Paused broadcast after audioPending is set stores its
                        // item. Later ones change nothing until the flag is set again.
                        if (InterstitialHelperBase.audioPending) {
                            InterstitialHelperBase.pendingAudioItem = (AudioItem) intent.getParcelableExtra("");
                            InterstitialHelperBase.audioPending = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
