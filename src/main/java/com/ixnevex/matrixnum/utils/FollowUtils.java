/*
 * Static wrappers around the follow, unfollow, complaint, view-count and delete requests of Api
 * and Api2. Each request subscribes on the io scheduler and delivers on the main thread. Outcomes
 * go to FollowMatrixCallBack or FollowCallBack. Follow counts as success only with code 200 and
 * prefers showMsg. Unfollow also needs 200 but always reports message. Any thrown error becomes
 * the matrix_like_operat_faild string. Deletion posts an EventRefresh on the default EventBus so
 * subscribers can reload.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.Api2;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 方便两种列表的关注和取关的方法
 */


public class FollowUtils {


    /*****
     * 根据关注的状态进行关注(0)或取消关注
     * @param mContext
     * @param matrixId
     * @param userId
     * @param followState
     * @param extraInfo
     * @param callBack
     */
    public static void matrixFollowState(final Context mContext, int matrixId, String userId, int followState, String extraInfo, FollowMatrixCallBack callBack) {
        // Only 0 follows here; any other value unfollows. followOrCancel reverses the test, so a
        // state of 2 unfollows here but follows there.
        if (followState == 0) {
            Api.getInstance().service.followMatrix(matrixId, userId, extraInfo).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                // A follow counts as success only with code 200, with showMsg preferred over
                // message. Other codes pass the server message to onFail.
                if (result.code != 200) {
                    callBack.onFail(result.message);
                } else if (!TextUtils.isEmpty(result.showMsg)) {
                    callBack.onSucc(result.showMsg);
                } else {
                    callBack.onSucc(result.message);
                }
            }, throwable -> {
                callBack.onFail(mContext.getResources().getString(R.string.matrix_like_operat_faild));
                throwable.printStackTrace();
            });
        } else {
            // Unlike follow, showMsg is not consulted on unfollow.
            Api.getInstance().service.cancelFollowMatrix(matrixId, userId).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                if (result.code == 200) {
                    callBack.onSucc(result.message);
                } else {
                    callBack.onFail(result.message);
                }
            }, throwable -> {
                callBack.onFail(mContext.getResources().getString(R.string.matrix_like_operat_faild));
                throwable.printStackTrace();
            });
        }
    }

    /*****
     * 根据关注的状态进行关注或取消
     * @param matrixId
     * @param userId
     * @param followState
     * @param followCallBack
     */
    public static void followOrCancel(final Context mContext, int matrixId, String userId, int followState, FollowCallBack followCallBack) {
        // Only 1 unfollows; 0 or any other value sends a follow request.
        if (followState == 1) {
            //判断是否关注并点击不同的按钮
            cancelFollowMatrix(mContext, matrixId, userId, followCallBack);
        } else {
            //点击关注
            followMatrix(mContext, matrixId, userId, followCallBack);
        }
    }

    /****
     * 添加关注
     * @param mContext
     * @param matrixId
     * @param userId
     * @param followCallBack
     */
    public static void followMatrix(final Context mContext, int matrixId, String userId, FollowCallBack followCallBack) {
        // Sends no extra info, unlike matrixFollowState, which passes its extraInfo.
        Api.getInstance().service.followMatrix(matrixId, userId, null).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(attenReturnBeanBaseResult -> {
            if (attenReturnBeanBaseResult.code != 200) {
                followCallBack.onFail(attenReturnBeanBaseResult.message);
            } else if (!TextUtils.isEmpty(attenReturnBeanBaseResult.showMsg)) {
                // Neither success path supplies a Matrixlist, so data is always null.
                followCallBack.onSucc(null, attenReturnBeanBaseResult.showMsg);
            } else {
                followCallBack.onSucc(null, attenReturnBeanBaseResult.message);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                followCallBack.onFail(mContext.getResources().getString(R.string.matrix_like_operat_faild));
                throwable.printStackTrace();
            }
        });
    }

    /****
     * 取消关注
     * @param mContext
     * @param matrixId
     * @param userId
     * @param followCallBack
     */
    public static void cancelFollowMatrix(final Context mContext, int matrixId, String userId, FollowCallBack followCallBack) {
        Api.getInstance().service.cancelFollowMatrix(matrixId, userId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result.code == 200) {
                followCallBack.onSucc(null, result.message);
            } else {
                followCallBack.onFail(result.message);
            }
        }, throwable -> {
            followCallBack.onFail(mContext.getResources().getString(R.string.matrix_like_operat_faild));
            throwable.printStackTrace();
        });
    }

    /****
     * 添加吐槽的接口
     * @param mContext
     * @param matrixId
     * @param matrixName
     * @param type
     * @param cmsId
     * @param content
     */
    public static void addComplaint(Context mContext, int matrixId, String matrixName, int type, int cmsId, String content) {
        // The server message is toasted for any response code. Errors are only printed, with no
        // user feedback.
        Api.getInstance().service.addComplaint(matrixId, matrixName, type, cmsId, content).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    /****
     * 更新内容浏览量
     * @param articleId
     */
    public static void addContentScan(int articleId, int folderId) {
        // The response body is ignored apart from a log line.
        Api.getInstance().service.addContentScan(articleId, folderId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            LogUtils.i("info", "===更新内容浏览量=");

        }, throwable -> {
            throwable.printStackTrace();
        });
    }


    /**
     * 删除动态或直播
     *
     * @param mContext
     * @param folderId
     * @param type
     * @param matrixId
     */
    public static void deletContent(Context mContext, int folderId, int type, int matrixId) {
        //直播 6
        if (type == 6) {
            // Live items (type 6) go to Api2.deleteLive with the VERSION_URL base and matrixId
            // before folderId. Every other type uses deletContent with folderId, type, matrixId.
            Api2.getService().deleteLive(ServerConfig.VERSION_URL, matrixId, folderId).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                EventBus.getDefault().post(new EventRefresh());
            }, throwable -> {
                throwable.printStackTrace();
            });
        } else {
            Api.getInstance().service.deletContent(folderId, type, matrixId).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                EventBus.getDefault().post(new EventRefresh());
            }, throwable -> {
                // Only the non-live path shows the error message to the user.
                UITools.toastShowLong(mContext, throwable.getMessage());
                throwable.printStackTrace();
            });
        }
    }


    /**
     * Used by the follow/unfollow wrappers that are called directly or through followOrCancel.
     */
    public interface FollowCallBack {
        void onSucc(Matrixlist data, String msg);

        void onFail(String error);
    }


    /**
     * Used only by matrixFollowState and receives just a message string.
     */
    public interface FollowMatrixCallBack {
        void onSucc(String msg);

        void onFail(String error);
    }
}
