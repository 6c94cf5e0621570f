/*
 * Helpers for finding the Activity behind a Context and for telling whether code runs in the app's
 * main process. getProcessName caches the current process name in a one-element array once a
 * lookup returns non-null. The lookup asks ActivityManager first and falls back to reading
 * /proc/self/cmdline. isInMainProcess compares that cached name with the application's declared
 * process name, and closeQuietly releases the file stream.
 */
package com.ixnevex.tmkit.dev.track2.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class Utils {
    /**
     * One-slot holder used both as the cache and as the lock object. It stays null until a lookup
     * succeeds.
     */
    private static final String[] processName = new String[1];

    /**
     * Walks the ContextWrapper chain through getBaseContext() until it reaches an Activity. It
     * returns null for null input or when the chain ends at a context that is neither.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper)context).getBaseContext());
        }
        return null;
    }

    /**
     * Null when no Activity is found behind the context.
     */
    public static String getActivityName(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            return activity.getClass().getSimpleName();
        }
        return null;
    }

    /**
     * The expected name comes from ApplicationInfo.processName, or the package name when that is
     * empty. An unknown current name becomes "", so it cannot equal a non-empty expected name.
     * Example: expected "com.app" and current "com.app:push" gives false.
     */
    public static boolean isInMainProcess(Context context) {
        String mainProcessName = null;
        if (context.getApplicationInfo() != null) {
            mainProcessName = context.getApplicationInfo().processName;
        }
        if (TextUtils.isEmpty(mainProcessName)) {
            mainProcessName = context.getPackageName();
        }
        String processName = Utils.getProcessName(context);
        if (processName == null || processName.isEmpty()) {
            processName = "";
        }
        return TextUtils.equals(processName, mainProcessName);
    }

    public static String getProcessName(Context context) {
        // Double-checked locking lets only the first caller run the lookup. A null result is not
        // cached, so the next call tries again.
        if (processName[0] == null) {
            synchronized (processName) {
                if (processName[0] == null) {
                    processName[0] = getProcessNameInternal(context);
                }
            }
        }
        // Never returns null; an unresolved name is reported as "".
        return processName[0] != null ? processName[0] : "";
    }

    private static String getProcessNameInternal(Context context) {
        try {
            final int pid = android.os.Process.myPid();
            final int uid = android.os.Process.myUid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                // Matches the running process by both pid and uid. If the list is null, has no
                // match, or anything throws, control falls through to the file read.
                List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
                if (processList != null) {
                    for (ActivityManager.RunningAppProcessInfo process : processList) {
                        if (process.pid == pid && process.uid == uid) {
                            return process.processName;
                        }
                    }
                }
            }
        } catch (Throwable ignored) {}
        InputStream in = null;
        try {
            byte[] buffer = new byte[2048];
            String nameStr = null;
            in = new BufferedInputStream(new FileInputStream("/proc/self/cmdline"));
            int len = in.read(buffer);
            // Trims trailing bytes that are zero, negative (bytes are signed, so 0x80 and above),
            // CR or LF. Example: "com.app\0\0" read as 9 bytes trims to len 7 and yields
            // "com.app". A read of -1, or all-NUL data, leaves len at or below 0 and the method
            // returns null.
            while (len > 0) {
                if (buffer[len - 1] > 0 && buffer[len - 1] != '\r' && buffer[len - 1] != '\n') {
                    break;
                }
                len--;
            }
            if (len > 0) {
                nameStr = new String(buffer, 0, len, StandardCharsets.US_ASCII);
                return nameStr;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return null;
    }

    /**
     * Null is ignored. A non-AutoCloseable argument throws IllegalArgumentException, while any
     * exception from close() itself is swallowed.
     */
    public static void closeQuietly(Object obj) {
        if (obj == null) {
            return;
        }
        if (!(obj instanceof AutoCloseable)) {
            throw new IllegalArgumentException("obj: " + obj + " cannot be closed.");
        }
        try {
            if (obj instanceof Closeable) {
                ((Closeable)obj).close();
            } else {
                ((AutoCloseable)obj).close();
            }
        } catch (Throwable ignored) {}
    }
}
