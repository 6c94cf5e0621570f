/*
 * Runs the second step of a password reset: the user types a new password twice, and after local
 * checks it is sent through MessageManager as a ResetPasswordConfirmRequest. listener handles the
 * ResetPasswordConfirmResponse. Code 200 shows a success toast and finishes the activity two
 * seconds later; any other code re-enables the inputs and shows the returned msg. From sending
 * until the response, the inputs and the confirm button stay disabled while progressDialog shows.
 */
package com.bralabex.sdk.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.bralabex.sdk.MessageManager;
import com.bralabex.sdk.databinding.ResetPasswordSecondStepBinding;

import java.util.regex.Pattern;

public class SecondStepFragment extends Fragment {
    private ResetPasswordSecondStepBinding binding;
    private ProgressDialog progressDialog;

    /**
     * Reads content.data; a missing code reads as 0 and is treated as a failure.
     */
    private final MessageManager.MessageListener listener = message -> {
        if (message.getType().equals(MessageManager.MessageType.ResetPasswordConfirmResponse)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            JSONObject object = message.getContent().getJSONObject("data");
            if (object.getIntValue("code") == 200) {
                Toast.makeText(getContext(), "密码重置成功", Toast.LENGTH_LONG).show();
                // The 2000 ms delay leaves the toast visible before closing; getActivity is
                // checked because the fragment may be detached by then.
                new Handler().postDelayed(()->{
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                },  2000);
            } else {
                // Undoes the disabling done on submit so the user can try again.
                binding.password.setEnabled(true);
                binding.passwordConfirm.setEnabled(true);
                binding.confirm.setEnabled(true);
                Toast.makeText(getContext(), object.getString("msg"), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ResetPasswordSecondStepBinding.inflate(inflater, container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        // Stays registered until onDestroy.
        MessageManager.getInstance().addMessageListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().removeMessageListener(listener);
    }

    private void init() {
        binding.close.setOnClickListener(v->{
            requireActivity().finish();
        });

        binding.confirm.setOnClickListener(v->{
            if (TextUtils.isEmpty(binding.password.getText().toString().trim())) {
                Toast.makeText(getActivity(), "新密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // Needs at least one digit, one lowercase and one uppercase letter, and 8 to 32
            // characters drawn from letters, digits and the listed symbols. Example: Abcdefg1
            // passes, abcdefg1 fails because it has no uppercase letter, and any space fails.
            if (!Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[0-9a-zA-Z~!@#$%^&*_\\-+=`|\\\\(){}\\[\\]:;\"\'<>,.?/]{8,32}$").matcher(binding.password.getText().toString()).matches()) {
                Toast.makeText(getContext(), "密码必须包含大小写字母和数字，长度8-32位", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(binding.passwordConfirm.getText().toString().trim())) {
                Toast.makeText(getActivity(), "请再次输入新密码", Toast.LENGTH_LONG).show();
                return;
            }
            if (!Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])[0-9a-zA-Z~!@#$%^&*_\\-+=`|\\\\(){}\\[\\]:;\"\'<>,.?/]{8,32}$").matcher(binding.passwordConfirm.getText().toString()).matches()) {
                Toast.makeText(getContext(), "密码必须包含大小写字母和数字，长度8-32位", Toast.LENGTH_LONG).show();
                return;
            }
            // Both texts have already passed the pattern, so this is an exact comparison.
            if (!binding.password.getText().toString().equals(binding.passwordConfirm.getText().toString())) {
                Toast.makeText(getActivity(), "两次密码输入不一致", Toast.LENGTH_LONG).show();
                return;
            }

            // Disabling the inputs blocks a second submit until listener re-enables them or the
            // activity finishes.
            progressDialog = ProgressDialog.show(getActivity(), "", "请稍后...", true);
            binding.password.setEnabled(false);
            binding.passwordConfirm.setEnabled(false);
            binding.confirm.setEnabled(false);

            JSONObject object = new JSONObject();
            // Only the password is sent; trim changes nothing because the pattern allows no
            // whitespace.
            object.put("password", binding.passwordConfirm.getText().toString().trim());
            MessageManager.getInstance().sendMessage(MessageManager.MessageType.ResetPasswordConfirmRequest, object);
        });
    }
}
