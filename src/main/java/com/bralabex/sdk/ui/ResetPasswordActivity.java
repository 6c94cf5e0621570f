/*
 * Hosts the two-step password reset in R.id.fragmentContainer, drawing edge to edge with dark
 * status bar icons, and starts with FirstStepFragment.
 */
package com.bralabex.sdk.ui;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.bralabex.sdk.R;

public class ResetPasswordActivity extends AppCompatActivity {
    private String TAG = ResetPasswordActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏背景为透明
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Asks for dark status bar icons.
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);

        setContentView(R.layout.activity_reset_password);
        // After recreation the fragment manager restores the current step itself, so adding
        // FirstStepFragment again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new FirstStepFragment())
                    .commit();
        }
    }
}
