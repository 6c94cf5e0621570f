/*
 * Runs the first step of a password reset: the user enters a phone number, asks for an SMS code,
 * types the six-digit code and moves on. Both requests go out through MessageManager as
 * CodeForResetPasswordRequest and ResetPasswordRequest, and listener handles their responses. Code
 * 200 starts a 60-second countdown or opens SecondStepFragment; any other code shows the returned
 * msg. The listener is registered in onViewCreated and removed in onDestroyView, and
 * progressDialog is shared between the code request and its response.
 */
package com.bralabex.sdk.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.sdk.MessageManager;
import com.bralabex.sdk.R;
import com.bralabex.sdk.databinding.ResetPasswordFirstStepBinding;

import java.util.Locale;
import java.util.regex.Pattern;

public class FirstStepFragment extends Fragment {
    /**
     * Valid only between onCreateView and onDestroyView, and cleared after that.
     */
    private ResetPasswordFirstStepBinding binding;
    private ProgressDialog progressDialog;

    /**
     * Reads content.data; getIntValue gives 0 when code is absent, which lands in the failure
     * branch and shows msg.
     */
    private final MessageManager.MessageListener listener = message -> {
        if (message.getType().equals(MessageManager.MessageType.CodeForResetPasswordResponse)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject object = message.getContent().getJSONObject("data");
            if (object.getIntValue("code") == 200) {
                Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
                // 60 * 1000 = 60000 ms, so a new code can be requested after 60 seconds.
                binding.getVerificationCodeButton.startCountDown(60 * 1000);
            } else {
                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } else if (message.getType().equals(MessageManager.MessageType.ResetPasswordResponse)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject object = message.getContent().getJSONObject("data");
            if (object.getIntValue("code") == 200) {
                navigateToSecondStepFragment();
            } else {
                Toast.makeText(getActivity(), object.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = ResetPasswordFirstStepBinding.inflate(inflater, container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        // Removed again in onDestroyView, so a recreated view registers it only once.
        MessageManager.getInstance().addMessageListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        binding.getVerificationCodeButton.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().removeMessageListener(listener);
    }

    private void init() {
        // Finishes the host activity, not just this fragment.
        binding.close.setOnClickListener(v->{
            requireActivity().finish();
        });

        binding.getVerificationCodeButton.setOnClickListener(v->{
            // While the countdown runs, only the remaining seconds are shown and no request is
            // sent.
            if (binding.getVerificationCodeButton.isCounting()) {
                Toast.makeText(getActivity(), String.format(Locale.CHINESE, "请%d秒后再重新获取！", binding.getVerificationCodeButton.getSeconds()), Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(binding.username.getText().toString().trim())) {
                Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // Matches exactly 11 characters: 1, one character from the bracket class, then nine
            // digits. Example: 13812345678 passes, and 12812345678 fails on its second digit. The
            // check runs on the untrimmed text, so surrounding spaces already fail here.
            if (!Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$").matcher(binding.username.getText().toString()).matches()) {
                Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();
                return;
            }
            // Stays up until listener dismisses it when the response arrives.
            progressDialog = ProgressDialog.show(getActivity(), "", "正在获取验证码", true);
            JSONObject object = new JSONObject();
            object.put("phone", binding.username.getText().toString().trim());
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.CodeForResetPasswordRequest, object);
        });

        binding.next.setOnClickListener(v->{
            if (TextUtils.isEmpty(binding.username.getText().toString().trim())) {
                Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (!Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$").matcher(binding.username.getText().toString()).matches()) {
                Toast.makeText(getActivity(), "手机号码格式有误", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(binding.password.getText())) {
                Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // Exactly six digits: 012345 passes and 12345 fails.
            if (!Pattern.compile("^[0-9]\\d{5}$").matcher(binding.password.getText().toString()).matches()) {
                Toast.makeText(getActivity(), "请输入6位数字验证码", Toast.LENGTH_LONG).show();
                return;
            }
            // No progress dialog is shown for this request; the dismiss in listener only matters
            // if one is still up from a code request.
            JSONObject object = new JSONObject();
            object.put("phone", binding.username.getText().toString().trim());
            object.put("smsCode", binding.password.getText().toString().trim());
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.ResetPasswordRequest, object);
        });
    }

    private void navigateToSecondStepFragment() {
        // Replacing this fragment destroys its view, so onDestroyView unregisters listener.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, new SecondStepFragment());

        // 如果需要支持返回操作，可以调用addToBackStack()
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MessageManager.getInstance().removeMessageListener(listener);
        // listener uses binding, which is why it is unregistered just before binding becomes null.
        binding = null;
    }
}
