/*
 * Static UI helpers. They cover a status bar height lookup through reflection, a relative time
 * label for messages, and measuring a view before layout. The last one finishes an activity, first
 * starting the app's launch activity when the finishing one is alone in its task.
 */
package com.dalmelia.miyou.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalmelia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UiUtils {
    /**
     * Fixed spans used by formatMessageTime: one day is 86,400,000 ms.
     */
    private static long ONE_DAY_MILLIS    = 1000 * 60 * 60 * 24;
    private static long TWO_DAYS_MILLIS   = ONE_DAY_MILLIS * 2;
    private static long THREE_DAYS_MILLIS = ONE_DAY_MILLIS * 3;
    
    /**
     * 取状态栏高度
     * 
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        // Reads the internal status_bar_height resource id through reflection and converts it to
        // pixels. Any failure is printed and gives 0, so callers must cope with a zero height.
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            String heightStr = clazz.getField("status_bar_height").get(object)
                    .toString();
            int height = Integer.parseInt(heightStr);
            statusBarHeight = activity.getResources().getDimensionPixelSize(
                    height);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return statusBarHeight;
    }
    
    
    /**
     * Labels a timestamp by elapsed time, not calendar day. Up to 24 hours ago gives HH:mm, up to
     * 48 hours gives 昨天, up to 72 hours gives 前天, and anything older gives a yyyy-MM-dd date.
     * Example: a message from 23:00 seen at 01:00 is 2 hours old and shows its time. A future
     * timestamp gives a negative diff and so also HH:mm.
     */
    public static String formatMessageTime(long createTime) {
        long diff = System.currentTimeMillis() - createTime;
        
        if (diff <= ONE_DAY_MILLIS) {
            // SimpleDateFormat formats in the default locale and time zone.
            return new SimpleDateFormat("HH:mm").format(new Date(createTime));
        } else if (diff <= TWO_DAYS_MILLIS) {
            return "昨天";
        } else if (diff <= THREE_DAYS_MILLIS) {
            return "前天";
        } else {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(createTime));
        }
    }
    
    /**
     * Measures a view that has not been laid out, so its measured size can be read afterwards.
     * Missing LayoutParams are treated as fill-parent width and wrap-content height. The width
     * spec comes from getChildMeasureSpec with a zero parent spec and no padding.
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        
        int childHeightSpec;
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so both take the unspecified
        // branch and the view chooses its own height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Finishes the activity with the userinfo slide animation. If the first running task's base
     * and top activities have the same class name and the task holds fewer than 2 activities, the
     * package's launch intent is started first with FLAG_ACTIVITY_CLEAR_TASK added.
     */
    @SuppressWarnings("deprecation")
    public static void finishAndBringToFront(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        
        if (am != null) {
            // Only the first task returned by getRunningTasks(1) is examined, and its base and top
            // activities are compared by class name.
            ComponentName baseActivity = am.getRunningTasks(1).get(0).baseActivity ;
            ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity ;
            
            if (baseActivity != null && topActivity!=null
                    && baseActivity.getClassName().equals(topActivity.getClassName())) {
                ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
                
                if (runningTaskInfo.numActivities < 2) {
                    // only this activity is left in the task, relaunch the app
                     Intent canUInclude = activity.getPackageManager().getLaunchIntentForPackage(topActivity.getPackageName());  
                     if(null != canUInclude) {
                         canUInclude.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);  
                         activity.startActivity(canUInclude);
                     }
                }
            }
        }
          
        // finish and overridePendingTransition run on every path, after any relaunch. The
        // transition has to follow finish to apply to this exit.
        activity.finish(); 
        activity.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out); 
    }
}
