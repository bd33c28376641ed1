/*
 * Fetches contact details through ContactApi and then either opens the returned group link in
 * AboutActivity or shows a long toast. computeValue stores the link in the activity's qqUrl field
 * and returns 0 on success or -1 when fetchContact fails. onResult reads that same field, so it
 * only has a link to open after computeValue has run.
 */
package com.dalmelia;

import android.app.Activity;
import android.widget.Toast;

import com.dalmelia.api.ContactApi;
import com.dalmelia.weimicreate.TaskCallback;

public class AboutUpdateCallback implements TaskCallback {
    final AboutActivity activity;

    public AboutUpdateCallback(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public int computeValue(Activity hostActivity) {
        ContactApi contactApi = new ContactApi(this.activity);
        if (!contactApi.fetchContact())
            return -1;
        this.activity.qqUrl = contactApi.getQqGroup();
        return 0;
    }

    @Override
    public void onProgress(int result, Activity hostActivity) {
    }

    @Override
    public void onResult(int result, Activity hostActivity) {
        // No toast or navigation happens once the activity is marked destroyed.
        if (!activity.destroyed) {
            // Opens the link only for result 0 with a non-empty qqUrl; a -1 result, a null link or
            // an empty link all fall through to the toast.
            if (result == 0 && this.activity.qqUrl != null
                    && this.activity.qqUrl.length() > 0) {
                this.activity.openUrl(this.activity.qqUrl);
            } else {
                Toast.makeText(this.activity, "网络可能存在异常，请稍后再试",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
