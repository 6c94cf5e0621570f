/*
 * Builds Intents for the module's screens, attaches extras under fixed string keys, and starts
 * them from the given Context. startShortActivity is the one multi-step flow: it asks for media or
 * storage permission, and only when every permission is granted does it open a single-video picker
 * that hands off to PushShortActivity.
 */
package com.ixnevex.matrixnum.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matrixnum.R;

import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.ui.activity.HotClassActivity;
import com.ixnevex.matrixnum.ui.activity.ManuscriptActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAttestActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.activity.PushShortActivity;
import com.ixnevex.matrixnum.ui.activity.ShortClassActivity;

import java.util.ArrayList;
import java.util.List;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

public class StartClassUtils {

    /**
     * 跳转到分类界面
     * @param apDockActivity
     */
    public static void startMatrixClassActivity(Activity apDockActivity,String loadTypeId,int requestCode) {
        Intent intent = new Intent(apDockActivity, HotClassActivity.class);
        intent.putExtra("type", loadTypeId);
        // The result comes back to this activity's onActivityResult with the same requestCode.
        apDockActivity.startActivityForResult(intent,requestCode);
    }

    /**
     * 跳转到编辑界面
     */
    public static void startLiveActivity(Context context ,String apTypeActivity, int loadTypeId) {
        Intent intent = new Intent(context, PostMediaActivity.class);
        intent.putExtra("class_type", apTypeActivity);
        // matrix_id is stored as an int extra, while class_type is a String.
        intent.putExtra("matrix_id", loadTypeId);
        context.startActivity(intent);
    }

    /**
     * 跳转到编辑界面
     */
    public static void startMediaActivity(Context loadContext, String apTypeActivity) {
        Intent intent = new Intent(loadContext, PostMediaActivity.class);
        intent.putExtra("class_type", apTypeActivity);
        // This builds the same Intent as startAtlas: PostMediaActivity with only class_type.
        loadContext.startActivity(intent);
    }

    /**
     * 跳转媒体资产认证
     */
    public static void startAssetActivity(Context context) {
        Intent intent = new Intent(context, MediaAttestActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转媒体资产认证
     */
    public static void startAssetActivity(Context context, String comeType) {
        Intent intent = new Intent(context, MediaAttestActivity.class);
        // Differs from the one-argument overload only by the come_in_type extra.
        intent.putExtra("come_in_type", comeType);
        context.startActivity(intent);
    }

    /**
     * 跳转到个人信息
     */
    public static void startPersonMatrix(Context context, int matrixId) {
        Intent intent = new Intent(context, PersonalMatrixActivity.class);
        intent.putExtra("matrix_id", matrixId);
        context.startActivity(intent);
    }

    public static void startTopicActivity(Context context, String classType, int mediaId,String title) {
        Intent intent = new Intent(context, ShortClassActivity.class);
        intent.putExtra("class_type", classType);
        // The id key holds the int mediaId, and title is a String.
        intent.putExtra("id", mediaId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    /**
     * 跳转到关注、我的矩阵号 　地址
     * @param context　上下文
     * @param viewType　　视图类型
     */
    public static void startAttentManager(Context context,int viewType) {
        Intent intent = new Intent(context, ConcerMoreActivity.class);
        // view_type is passed as an int; this method does not check which values are valid.
        intent.putExtra("view_type", viewType);
        context.startActivity(intent);
    }


    /**
     * 跳转 图集编辑页
     */
    public static void startAtlas(Context context, String classType) {
        Intent intent = new Intent(context, PostMediaActivity.class);
        intent.putExtra("class_type", classType);
        context.startActivity(intent);
    }

    /**
     * 跳转 稿件界面
     */
    public static void startManuscript(Context context){
        Intent intent = new Intent(context, ManuscriptActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转 短视频发布: as the publish menu's video entry, one video is picked (after the storage
     * permission) and PushShortActivity opens with its path
     */
    public static void startShortActivity(Context context) {
        List<String> permissionList = new ArrayList<>();
        // From API 33 the broad storage permissions no longer cover media, so only video read
        // access is requested there. Older versions ask for both storage permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            permissionList.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // context must be a FragmentActivity; the casts here and to Activity below throw
        // ClassCastException for any other Context.
        PermissionX.with((FragmentActivity) context)
                .permissions(permissionList)
                .setReasonStrategy(ReasonStrategy.BeforeRequest)
                .setReasonDialog(new CustomPXDialog(context, context.getResources().getString(R.string.matrix_like_permiss1), context.getResources().getString(R.string.matrix_like_permiss2)))
                .setAskInterval(2 * 86400_000L)
                .request((allGranted, grantedList, deniedList) -> {
                    // allGranted needs every requested permission. A partial grant, such as read
                    // without write on older versions, falls through to the tips toast.
                    if (allGranted) {
                        // Video only, at most one item, request code 100. The picker is given
                        // PushShortActivity's class name as its next screen.
                        Matisse.from((Activity) context)
                                .choose(MimeType.ofVideo())
                                .theme(R.style.Matisse_Dracula_ixnevex)
                                .showSingleMediaType(true)
                                .countable(false)
                                .maxSelectable(1)
                                .imageEngine(new GlideEngine())
                                .setTurnToClass(PushShortActivity.class.getName())
                                .forResult(100);
                    } else {
                        UITools.toastShowLong(context, context.getResources().getString(R.string.matrix_like_permiss_tips));
                    }
                });
    }
}
