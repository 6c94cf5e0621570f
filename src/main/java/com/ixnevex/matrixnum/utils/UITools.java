/*
 * Static helpers for the media screens: a login gate that returns the current user or opens the
 * login screen, dp and screen measures, toasts, text formatting and input filters, title bar
 * styling driven by the SDK's Config singleton, and saving images and reading videos on storage.
 * Title bar setup first makes the status bar transparent and then makes the bar taller by the
 * status bar height plus 48 dp, so its content sits below the status bar. Methods that parse
 * Config colour strings catch the failure and leave the view's colour unchanged.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.ixnevex.matrixnum.bean.VideoInfo;
import com.ixnevex.matrixnum.config.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Pattern;

/**
 * The media accounts' screen helpers: title bars, sizes, toasts, the login gate and files.
 */
public class UITools {

    /**
     * The signed-in user; when nobody is signed in, opens the login screen
     * ("<package>.usercenter.login") and returns null.
     */
    public static User toLogin(Context context) {
        User user = UserManager.getInstance().getUser();
        // A user with an empty id counts as signed out, the same as no user at all.
        if (user == null || TextUtils.isEmpty(user.getId())) {
            try {
                // The login screen is reached through an implicit action built from the package
                // name, so it opens only if some activity declares that action.
                Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
                // Starting an activity from a context that is not an Activity, such as the
                // application context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                // When nothing handles the action, startActivity throws, and the user gets a long
                // toast asking them to log in instead.
                toastShowLong(context, "请先登录");
            }
            // Callers must treat null as a signal to stop, since the login screen may now be
            // opening.
            return null;
        }
        return user;
    }

    public static void toastShowLong(Context context, String msg) {
        // A null context or an empty message is ignored, so server messages can be passed through
        // without checks.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.0, which truncates to 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static float getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means the
        // resource is absent, and the height is then 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimension(resourceId) : 0f;
    }

    /** the content with "#topic#" before it in the theme colour */
    public static CharSequence getSpannableString(Context context, String content, String topicName) {
        String topic = "#" + topicName + "#";
        // A null content becomes empty, so only the topic shows; the topic comes first, so its
        // span always starts at 0.
        SpannableString spannable = new SpannableString(topic + (content == null ? "" : content));
        // Only the "#topic#" prefix is coloured; the span is exclusive at both ends, so text
        // inserted next to it does not take the colour.
        spannable.setSpan(new ForegroundColorSpan(ServerConfig.getThemeColor(context)), 0, topic.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /** counts from ten thousand on as "1.2万" */
    public static String int2String(int num) {
        // Below 10000 the exact number is shown; e.g. 9999 gives "9999".
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Divides by 10000 and keeps one decimal: 12345 gives 1.2345, shown as "1.2万"; the format
        // uses the default locale, so the decimal separator can differ.
        return String.format("%.1f万", num / 10000f);
    }

    public static void closeKeyboard(View view) {
        // The view's window token tells the input method which window's keyboard to hide.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** whether a touch falls outside the edit text that has the keyboard */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText counts here; any other view returns false, so the caller keeps the
        // keyboard open.
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // The bounds come from the view's position in its window, so the event's x and y must
            // be in the same window coordinates; the bounds are exclusive, so a touch exactly on
            // an edge counts as outside.
            v.getLocationInWindow(location);
            return !(event.getX() > location[0] && event.getX() < location[0] + v.getWidth()
                    && event.getY() > location[1] && event.getY() < location[1] + v.getHeight());
        }
        return false;
    }

    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Fades the whole window: 1 is opaque and lower values dim it; the value stays until it is
        // set again.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Returning the text with its spaces removed replaces what was typed or pasted, and
        // returning null keeps it as it is; e.g. pasting "a b" inserts "ab".
        InputFilter filter = (source, start, end, dest, dstart, dend) -> source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
        // setFilters replaces any filters already on the view, such as a length limit set in the
        // layout.
        editText.setFilters(new InputFilter[]{filter});
    }

    /** letters, digits and punctuation only, with at least a letter and a digit */
    public static boolean isLetterDigitSpecil(String str) {
        // The lookaheads require at least one ASCII letter and one digit, and the body allows only
        // printable ASCII from 0x21 to 0x7E, which excludes the space; "abc123!" matches, while
        // "abcdef" and "abc 12" do not.
        return Pattern.matches("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7e]+$", str);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    public static void setTextSpance(TextView textView) {
        // Adds no fixed extra spacing and multiplies each line's height by the configured factor.
        textView.setLineSpacing(0, ServerConfig.textViewLineSpance);
    }

    public static void setTitleColor(TextView textView) {
        try {
            // With the second config on, the title colour is already an int; otherwise the second
            // head colour is a string that parseColor may reject, and that failure leaves the text
            // colour as it was.
            if (Config.getInstance().getSecondConfig()) {
                textView.setTextColor(Config.getInstance().getTitleTextColor());
            } else {
                textView.setTextColor(Color.parseColor(Config.getInstance().getSecondHeadColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImageColor(ImageView imageView) {
        try {
            // The same choice as setTitleColor, applied as a colour filter that tints the image.
            if (Config.getInstance().getSecondConfig()) {
                imageView.setColorFilter(Config.getInstance().getTitleTextColor());
            } else {
                imageView.setColorFilter(Color.parseColor(Config.getInstance().getSecondHeadColor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** the title bar under a translucent status bar, in the configured bar colour or image */
    public static void initTitleBar(Activity activity, View topHead) {
        // A missing title view is ignored, and setBarHeight is then never called with null.
        if (topHead == null) return;
        setBarHeight(activity, topHead);
        // Type 1 selects a background bitmap; any other value uses a solid colour.
        if (Config.getInstance().getTitleBarType() == 1) {
            Resources resources = activity.getResources();
            topHead.setBackground(new BitmapDrawable(resources, Config.getInstance().getTitleBarBgBitmap()));
        } else {
            topHead.setBackgroundColor(Config.getInstance().getTitleBarColor());
        }
    }

    /** the second pages' title bar: the first one's, or the second config's background */
    public static void initSecondTitleBar(Activity activity, View topHead) {
        // With the second config on, second pages look exactly like first pages.
        if (Config.getInstance().getSecondConfig()) {
            initTitleBar(activity, topHead);
            return;
        }
        // There is no null check on this path, so topHead must not be null here.
        setBarHeight(activity, topHead);
        try {
            // An unparsable colour string is logged and the bar keeps its old background, but the
            // height change above has already taken effect.
            topHead.setBackgroundColor(Color.parseColor(Config.getInstance().getSecondHeadBg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setBarHeight(Activity activity, View topHead) {
        // The status bar is made transparent first, then the bar grows by its height plus 48 dp;
        // e.g. a 72 px status bar at density 3 plus 144 px gives 216 px.
        StatusBarHelper.translucent(activity);
        // The view must already have layout params, i.e. it must have been inflated into a parent.
        ViewGroup.LayoutParams params = topHead.getLayoutParams();
        params.height = (int) getStatusBarHeight(activity) + dip2px(activity, 48);
        topHead.setLayoutParams(params);
    }

    /** saves the bitmap as a JPEG among the app's pictures and returns its path, null when it fails */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) return null;
        // This is the app's own pictures directory on external storage; it is null when that
        // storage is unavailable, and internal files are used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        // The timestamp suffix keeps repeated saves under the same name from overwriting each
        // other.
        File file = new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a JPEG at quality 90; try-with-resources closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Asks the media scanner to index the new file so galleries can show it; this runs only
        // after a successful write.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /** a frame of the video and its size */
    public static VideoInfo getVideoThumbnail(String path, int kind) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // getFrameAtTime with no time returns a representative frame; width and height come
            // back as strings, or null when the file does not carry them.
            return new VideoInfo(retriever.getFrameAtTime(),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or read the video gives an info with no frame and a size of "0"
            // by "0", so callers never get null.
            return new VideoInfo(null, "0", "0");
        } finally {
            try {
                // release runs in finally on both paths, and its own errors are swallowed, so they
                // do not replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** the newest video recorded into dir, "" when there is none */
    public static String getNewsShort(String dir) {
        // Only names ending in ".mp4" count; a null dir or a directory that cannot be listed gives
        // a null array, and the result is then "".
        File[] files = dir == null ? null : new File(dir).listFiles((d, n) -> n.endsWith(".mp4"));
        File newest = null;
        if (files != null) {
            for (File file : files) {
                // Keeps the file with the latest modification time; on a tie the first one listed
                // wins.
                if (newest == null || file.lastModified() > newest.lastModified()) newest = file;
            }
        }
        return newest == null ? "" : newest.getAbsolutePath();
    }
}
