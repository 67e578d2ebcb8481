/*
 * Callbacks for the Activity lifecycle steps plus the back press; each receives the activity the
 * event belongs to, which the annotation marks as non-null.
 */
package com.telmedex.common;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface LifecycleListener {
    public void onCreate(@NonNull Activity activity);
    public void onStart(@NonNull Activity activity);
    public void onPause(@NonNull Activity activity);
    public void onResume(@NonNull Activity activity);
    public void onRestart(@NonNull Activity activity);
    public void onStop(@NonNull Activity activity);
    public void onDestroy(@NonNull Activity activity);
    public void onBackPressed(@NonNull Activity activity);
}
