package com.ixnevex.tmkit.dev.track2;

import android.content.Context;
import android.util.Log;

import com.ixnevex.tmkit.dev.track2.model.UserInfo;

/**
 * Plain stand-in for the tracking SDK's client (statistics SDKs are not rebuilt, see README): it
 * keeps the app, track id and user it is given and logs each event instead of sending it to a
 * collector. Used before init, getInstance throws, as its callers expect.
 */
public class Tracker {
    private static final String TAG = "Tracker";
    private static Tracker sInstance;

    private final Context context;
    private final String trackId;
    private UserInfo user;

    private Tracker(Context context, String trackId) {
        this.context = context;
        this.trackId = trackId;
    }

    public static synchronized void init(Context context, String trackId) {
        sInstance = new Tracker(context.getApplicationContext(), trackId);
    }

    public static synchronized Tracker getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Tracker.init has not been called");
        }
        return sInstance;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void like(String module, String id, String ext) {
        event("like", module, id, ext);
    }

    public void disLike(String module, String id, String ext) {
        event("disLike", module, id, ext);
    }

    public void collect(String module, String id, String ext) {
        event("collect", module, id, ext);
    }

    public void disCollect(String module, String id, String ext) {
        event("disCollect", module, id, ext);
    }

    public void share(String module, String id, String shareType, String ext) {
        event("share", module, id, shareType);
    }

    public void showItem(String module, String id, String ext) {
        event("showItem", module, id, ext);
    }

    public void showDetail(String module, String id, String ext) {
        event("showDetail", module, id, ext);
    }

    public void disDetail(String module, String id, String ext) {
        event("disDetail", module, id, ext);
    }

    public void addComment(String module, String id, String ext) {
        event("addComment", module, id, ext);
    }

    public void complaint(String module, String id, String ext) {
        event("complaint", module, id, ext);
    }

    public void playVideo(String module, String id, String ext) {
        event("playVideo", module, id, ext);
    }

    public void stopVideo(String module, String id, String ext) {
        event("stopVideo", module, id, ext);
    }

    public void videoInFull(String module, String id, String ext) {
        event("videoInFull", module, id, ext);
    }

    public void videoOutFull(String module, String id, String ext) {
        event("videoOutFull", module, id, ext);
    }

    private void event(String action, String module, String id, String ext) {
        Log.d(TAG, trackId + " " + context.getPackageName() + " " + action + " " + module + " " + id + " " + ext
                + " user=" + (user == null ? null : user.userCode));
    }
}
