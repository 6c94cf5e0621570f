/*
 * Shows a reservation dialog for a live broadcast where the user enters a phone number, asks for a
 * verification code and then submits that code to subscribe. The constructor captures the context,
 * current user and app config once. liveReserva builds the dialog and wires its two buttons, and
 * each checks the number with checkPhone before sending its request. The code button starts
 * countDownTime, which keeps its CountDownTimer in the shared timer field so a successful
 * subscription can cancel it. Both requests go to the V2 service with the config header when the
 * config's liveVersion is "V2", otherwise to the default service.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.pojo.BaseResult;
import com.pelbelio.news.mobile.live_xm.pojo.GetCode;
import com.pelbelio.news.mobile.live_xm.pojo.SubscribeLive;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Pattern;

public class LivePlayRequest {
    private Context mContext;
    private User user;
    private CountDownTimer timer;
    /**
     * Read once in the constructor and may be null, so every use checks it first.
     */
    private AppConfig.Config config;

    public LivePlayRequest(Context context) {
        this.mContext = context;
        user = UserManager.getInstance().getUser();
        config = AppConfiger.getInstance().getConfig(mContext);
    }

    /**
     * Each call inflates a fresh dialog, and both button listeners capture live_id and send it
     * with their request.
     */
    public void liveReserva(int live_id) {
        Dialog dialog = new Dialog(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.reservation_layout_dialog, null);
        EditText edit_phone = dialogView.findViewById(R.id.edit_phone);
        EditText edit_code = dialogView.findViewById(R.id.edit_code);
        TextView text_getCode = dialogView.findViewById(R.id.text_getCode);
        TextView text_sure = dialogView.findViewById(R.id.text_sure);
        text_getCode.setOnClickListener(v -> {
            // The button label also acts as a lock: while the countdown shows "Ns", clicks are
            // ignored, and only the original "get code" label lets a request through.
            if (!text_getCode.getText().equals("获取验证码"))
                return;
            String phone = edit_phone.getText().toString().trim();
            if (!checkPhone(phone)) {
                ToastUtil.showToast("手机号码格式不正确");
                return;
            }
            // The countdown starts before the request is sent, so a failed request still blocks
            // another try for the full 60 seconds.
            countDownTime(text_getCode);
            GetCode getCode = new GetCode(phone, live_id);
            Observable<BaseResult> observable = Api.getInstance().service.subscribeCode(getCode);
            if (null != config && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
                observable = Api2.getService().subscribeCodeV2(config.header, getCode);
            }
            // The request runs on the io scheduler and the toast on the main thread; the server's
            // msg is shown for any reply, whatever its code.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        ToastUtil.showToast(baseResult.msg);
                    }, throwable -> {
                        ToastUtil.showToast("网络连接失败");
                    });
        });

        text_sure.setOnClickListener(v -> {
            String phone = edit_phone.getText().toString().trim();
            String code = edit_code.getText().toString().trim();
            if (!checkPhone(phone)) {
                ToastUtil.showToast("手机号码格式不正确");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtil.showToast("验证码不能为空");
                return;
            }
            SubscribeLive subscribeLive = new SubscribeLive(phone, live_id, code);
            Observable<BaseResult> observable = Api.getInstance().service.subscribeLive(subscribeLive);
            if (null != config && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
                observable = Api2.getService().subscribeLiveV2(config.header, subscribeLive);
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        ToastUtil.showToast(baseResult.msg);
                        // Only code 200 closes the dialog and stops the countdown; any other code
                        // leaves the dialog open so the user can correct the input and submit
                        // again.
                        if (baseResult.code != 200) return;
                        dialog.dismiss();
                        if (null != timer) {
                            timer.cancel();
                        }
                    }, throwable -> {
                        ToastUtil.showToast("网络连接失败");
                    });
        });

        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

    }

    private void countDownTime(TextView text_getCode) {
        // Runs for 60000 ms with 1000 ms ticks; onTick truncates to whole seconds, so 59400 ms
        // left becomes 59 and is shown as "59s".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int current = (int) (millisUntilFinished / 1000);
                text_getCode.setText(current + "s");
            }

            @Override
            public void onFinish() {
                // Restoring this exact text is what re-enables the code button's label check.
                text_getCode.setText("获取验证码");
                cancel();
            }
        };
        timer.start();
    }

    /**
     * Null or empty returns false; otherwise the number needs exactly 11 digits: a leading 1, a
     * second digit among 2, 3, 4, 5, 7, 8 and 9, then nine more digits. A 1 and a 3 followed by
     * nine digits matches, while a second digit of 6 or a 10-digit number fails. Callers trim
     * first, and the pattern is compiled again on each call.
     */
    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            String pat = "^[1][2345789][0-9]{9}$";
            return Pattern.compile(pat).matcher(phone).matches();
        }
    }
}
