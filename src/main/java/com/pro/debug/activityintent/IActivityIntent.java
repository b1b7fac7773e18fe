/*
 * Host-supplied navigation hook: debug screens register themselves and open host screens by name.
 */
package com.pro.debug.activityintent;

import android.app.Activity;
import android.os.Bundle;

public interface IActivityIntent {
    public void addActivity(Activity activity);

    void intentActivity(String activityName);

    void intentActivity(String activityName, Bundle bundle);
}
