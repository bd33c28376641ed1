/*
 * Acts as the process-wide handler for uncaught exceptions: it writes a crash dump and tries to
 * upload it before killing the process. init must run first, since it records the previous default
 * handler, installs this singleton and keeps the application context that the dump writer and
 * uploader use. On a crash, saveCrashLog writes the dump and records its path in dumpPath.
 * waitForUpload then starts the worker thread, whose run method uploads that path and notifies the
 * waiting thread. The crashing thread waits at most five seconds and then kills the process.
 */
package com.dalmelia.loadimage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.dalmelia.api.DumpReporter;
import com.dalmelia.api.UserApi;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Runnable, Thread.UncaughtExceptionHandler
{
    private static final String TAG = "CrashHandler";

    /**
     * While this is true, uncaughtException never forwards to defaultHandler.
     */
    private static final boolean ENABLED = true;

    private static final String CRASH_DIR = "crash";
    private static final String DUMP_EXTENSION = ".dump";

    private static CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Runs this object's run method; a Thread can be started only once, so it serves a single
     * crash per process.
     */
    private Thread worker = new Thread(this);
    /**
     * Written by saveCrashLog and read by run on the worker thread, so it is set before the worker
     * starts.
     */
    private String dumpPath = "";

    private CrashHandler()
    {
    }

    public static CrashHandler getInstance()
    {
        return INSTANCE;
    }

    /**
     * Throws if the package lookup fails, which makes the caller's whole write attempt fail.
     */
    private void writeDeviceInfo(PrintWriter writer) throws PackageManager.NameNotFoundException
    {
        PackageManager packageMgr = context.getPackageManager();
        PackageInfo packageInfo = packageMgr.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

        writer.print("App Version: ");
        writer.print(packageInfo.versionName);
        writer.print('_');
        writer.println(packageInfo.versionCode);

        writer.print("OS Version: ");
        writer.print(Build.VERSION.RELEASE);
        writer.print("_");
        writer.println(Build.VERSION.SDK_INT);

        writer.print("Vendor: ");
        writer.println(Build.MANUFACTURER);

        writer.print("Model: ");
        writer.println(Build.MODEL);

        writer.print("CPU ABI: ");
        writer.println(Build.CPU_ABI);

        UserApi api = new UserApi(context);
        writer.print("UID: ");
        writer.println(api.getUserNumber());
    }

    private void saveCrashLog(Throwable ex)
    {
        String dumpDir = MediaUtils.getDalmeliaDir(context);
        // Dumps go in a "crash/" subdirectory of the app's directory, which is created if missing.
        dumpDir = dumpDir + "crash/";
        File crashDir = new File(dumpDir);
        if (!crashDir.exists())
        {
            crashDir.mkdirs();
        }

        long timestamp = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String timeString = format.format(new Date(timestamp));
        // The file name is "crash" plus the formatted local time plus ".dump", so two crashes
        // within the same second map to the same file.
        dumpPath = dumpDir + CRASH_DIR + timeString + DUMP_EXTENSION;
        File dumpFile = new File(dumpPath);
        boolean success = false;

        try
        {
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(dumpFile)));
            writer.println(timeString);

            writeDeviceInfo(writer);

            writer.println();
            ex.printStackTrace(writer);

            writer.close();
            success = true;
        }
        catch (Exception e)
        {
            // Log failed!
        }

        // A failed first write is retried under a name built from the raw millisecond timestamp,
        // and dumpPath is updated to it; a second failure is ignored and the upload still goes
        // ahead with that path.
        if (!success)
        {
            dumpPath = dumpDir + timestamp + DUMP_EXTENSION;
            dumpFile = new File(dumpPath);

            try
            {
                PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(dumpFile)));
                writer.println(timeString);

                writeDeviceInfo(writer);

                writer.println();
                ex.printStackTrace(writer);

                writer.close();
            }
            catch (Exception e)
            {
                // Log failed!
            }
        }
    }

    private void waitForUpload()
    {
        // The worker is started while this thread holds the lock, and wait releases it, so run
        // cannot send its notify before this thread is waiting and the wake-up is not lost.
        synchronized (worker)
        {
            try
            {
                worker.start();
                // Returns on the notify from run or after 5000 ms, whichever comes first.
                worker.wait(5000);
            }
            catch (InterruptedException e)
            {
                // Interrupted!
            }
        }
    }

    public void init(Context context)
    {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Keeping the application context instead of the one passed in stops this static singleton
        // from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run()
    {
        try
        {
            // Any Throwable from the upload is swallowed, so the notify below still runs and
            // releases the crashing thread before the timeout.
            DumpReporter signClient = new DumpReporter(context);
            signClient.uploadDump(dumpPath);
        }
        catch (Throwable e)
        {
            // Upload failed.
        }

        synchronized (worker)
        {
            worker.notify();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        if (ENABLED)
        {
            saveCrashLog(ex);

            waitForUpload();

            // The process is killed right after the wait, whether or not the upload finished.
            Process.killProcess(Process.myPid());
        }
        else
        {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
