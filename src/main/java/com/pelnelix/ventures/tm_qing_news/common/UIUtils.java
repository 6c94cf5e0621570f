package com.pelnelix.ventures.tm_qing_news.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;

import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sizes, colours, counts and the times of live rooms ("yyyy-MM-dd HH:mm:ss"), and saving a
 * picture to the album.
 */
public class UIUtils {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public interface OnSaveFinishListener {
        void onSaveFinish(boolean finish);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return CommonUtils.dip2px(context, dpValue);
    }

    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        try {
            return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The state of a live room now: before it (preview), live, or after it (replay).
     */
    public static String getLiveState(Context context, String startTime, String endTime) {
        long now = System.currentTimeMillis();
        if (now < parseTime(startTime)) {
            return context.getString(R.string.tm_qing_news_live_state_before);
        }
        long end = parseTime(endTime);
        if (end == 0 || now < end) {
            return context.getString(R.string.tm_qing_news_live_state_now);
        }
        return context.getString(R.string.tm_qing_news_live_state_after);
    }

    /**
     * The time left until a live room starts, "HH:mm:ss" ("00:00:00" once it has started).
     */
    public static String getRemainingTime(String startTime, Context context) {
        long left = Math.max(0, parseTime(startTime) - System.currentTimeMillis()) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60);
    }

    /**
     * When a live room starts: today, tomorrow, the day after with the time, else the date.
     */
    public static String getLiveStartTime(String startTime, Context context) {
        long start = parseTime(startTime);
        if (start == 0) return "";
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long days = Math.floorDiv(start - day.getTimeInMillis(), 24L * 3600 * 1000);
        String hour = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(start));
        if (days == 0) return context.getString(R.string.tm_qing_news_today) + " " + hour;
        if (days == 1) return context.getString(R.string.tm_qing_news_tomorrow) + " " + hour;
        if (days == 2) return context.getString(R.string.tm_qing_news_after_tomorrow) + " " + hour;
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(start));
    }

    /**
     * A count as shown under an item ("1.2万" from ten thousand on), with the word of its kind.
     */
    public static String getScanNumber(Context context, int number, String kind) {
        String count = number >= 10000 ? String.format(Locale.CHINA, "%.1f万", number / 10000f) : String.valueOf(number);
        if ("comment".equals(kind)) return count + "评论";
        if ("like".equals(kind)) return count + "点赞";
        return count + "阅读";
    }

    /**
     * The user's points as shown in the header: "0" when there are none.
     */
    public static String getPointNumber(String point) {
        return TextUtils.isEmpty(point) ? "0" : point;
    }

    /**
     * Whether a day, "yyyy-MM-dd" with or without the time, is today.
     */
    public static boolean isToDay(String day) {
        return day != null && day.startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    /**
     * The colour a fraction of the way from one colour to another.
     */
    public static int getCurrentColor(float fraction, int startColor, int endColor) {
        int a = (int) (((startColor >>> 24) & 0xff) + (((endColor >>> 24) & 0xff) - ((startColor >>> 24) & 0xff)) * fraction);
        int r = (int) (((startColor >> 16) & 0xff) + (((endColor >> 16) & 0xff) - ((startColor >> 16) & 0xff)) * fraction);
        int g = (int) (((startColor >> 8) & 0xff) + (((endColor >> 8) & 0xff) - ((startColor >> 8) & 0xff)) * fraction);
        int b = (int) ((startColor & 0xff) + ((endColor & 0xff) - (startColor & 0xff)) * fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Loads a picture and puts it into the album; the listener hears whether it was saved.
     */
    public static void saveBitMape(Context context, String src, OnSaveFinishListener listener) {
        Context app = context.getApplicationContext();
        Observable.fromCallable(() -> {
                    Bitmap bitmap = Glide.with(app).asBitmap().load(src).submit().get();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "news_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
                        return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSaveFinish, throwable -> listener.onSaveFinish(false));
    }

    /**
     * The media store's content Uri of a video file, null when the store does not hold it.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri media = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = context.getContentResolver().query(media, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(media, String.valueOf(cursor.getLong(0)));
            }
        }
        return null;
    }
}
