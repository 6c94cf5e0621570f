/*
 * Sends follow and unfollow requests for a matrix on behalf of a member through the shared Api
 * service and reports the outcome through FollowCallBack. Requests run on the RxJava io scheduler
 * and results are observed on the Android main thread, so callbacks may touch views. Each method
 * returns before the response arrives, and followOrCancel chooses between the two requests from an
 * attType flag.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixListInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MatrixAttentUtils {
    /**
     * 关注
     */
    public static void followMatrix(Context mContext, int matrix_id, String member_id, FollowCallBack callBack) {
        // Only code 200 counts as success. Otherwise the server's message is passed to onFail.
        // matrixInfo is always null.
        Api.getInstance().service.
                followMatrix(matrix_id, member_id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        res -> {
                            if (res.code == 200) {
                                callBack.onSucc(null, res.message);
                            } else {
                                callBack.onFail(res.message);
                            }
                        },
                        err -> {
                            // On a request error, the server message is replaced by a localized
                            // generic failure string, and the error itself is only printed.
                            callBack.onFail(mContext.getString(R.string.tm_qing_news_do_error));
                            err.printStackTrace();
                        }
                );

    }


    /**
     * 关注或者取消关注
     *
     * @param attType   1：取消关注  非1：关注
     */
    public static void followOrCancel(Context mContext, int matrix_id, String member_id, int attType, FollowCallBack callBack) {
        // Only exactly 1 cancels; every other value, including 0 or negatives, sends a follow
        // request.
        if (attType == 1) {
            cancelFollowMatrix(mContext, matrix_id, member_id, callBack);
        } else {
            followMatrix(mContext, matrix_id, member_id, callBack);
        }
    }

    /**
     * 取消关注
     */
    public static void cancelFollowMatrix(Context mContext, int matrix_id, String member_id, FollowCallBack callBack) {
        // Mirrors followMatrix: code 200 calls onSucc with a null matrixInfo and the server
        // message, and any other code calls onFail with that message.
        Api.getInstance().service.cancelFollowMatrix(matrix_id, member_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            if (res.code == 200) {
                                callBack.onSucc(null, res.message);
                            } else {
                                callBack.onFail(res.message);
                            }
                        }, err -> {
                            callBack.onFail(mContext.getString(R.string.tm_qing_news_do_error));
                            err.printStackTrace();
                        }
                );
    }

    /**
     * Both requests in this class invoke it on the main thread.
     */
    public interface FollowCallBack {
        void onSucc(MatrixListInfo matrixInfo, String msg);

        /**
         * msg is the server's message, or the generic failure string when the request itself
         * failed.
         */
        void onFail(String msg);
    }

}
