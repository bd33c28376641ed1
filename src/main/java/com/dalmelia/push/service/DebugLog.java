/*
 * Appends timestamped lines to a Log.txt file in the directory that MediaUtils returns for the
 * app. It also looks up the name of the current process by its pid. Writes from different threads
 * take turns on one shared lock object.
 */
package com.dalmelia.push.service;

import android.app.ActivityManager;
import android.content.Context;

import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {
	/**
	 * Each writeLog call locks this object, so lines from concurrent threads are appended one
	 * whole line at a time.
	 */
	public static Object logLock = "sync_debug";
	
	/**
	 * Scans the running app processes for the entry whose pid matches this process. It returns an
	 * empty string when none matches.
	 */
	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {

				processName = process.processName;
				return processName;
			}
		}
		return processName;
	}
	public static void writeLog(String string) {
		synchronized(logLock) {
			long currentTime = System.currentTimeMillis();
	        // Fields are joined by underscores in the order year_month_day_hour_minute_second.
	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	        Date curDate = new Date(currentTime);//获取当前时间
	        String timestamp = formatter.format(curDate);
	        File file = new File(MediaUtils.getDalmeliaDir(MyApplication.getInstance()) + "Log.txt");
	        PrintWriter printWriter = null;
	        try {
	            // The FileWriter is opened with append set to true, so each call adds to the end
	            // of the file. Any failure is only printed, and that line is lost.
	            printWriter = new PrintWriter(new BufferedWriter(new FileWriter(
	                    file, true)));
	            printWriter.print(timestamp + ": ");
	            printWriter.println(string);
	            printWriter.flush();
	            printWriter.close();
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
		}
	}

    
}
