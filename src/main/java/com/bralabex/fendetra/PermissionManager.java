/*
 * Exposes permission and network checks to the uni-app JavaScript side as module methods. The
 * boolean checks run off the UI thread and each one maps to a single Android permission through
 * checkSelfPermission, using the SDK instance's context. Notification state goes back through a JS
 * callback, and showPermissionDialog opens an alert that leads to this app's system settings page.
 */
package com.bralabex.fendetra;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class PermissionManager extends UniModule {

	private String TAG = PermissionManager.class.getName();

	/**
	 * 获取网络状态
	 */
	@UniJSMethod(uiThread = false)
	public boolean isNetworkAvailable(){
		// Returns false when the service is unavailable or there is no active network. Otherwise
		// the result is whether the active network reports that it is connected.
		ConnectivityManager connectivityManager = (ConnectivityManager)mUniSDKInstance.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}
		return false;
	}
	/**
	 * True only for PERMISSION_GRANTED; a denied or unknown result counts as false.
	 */
	private boolean checkSelfPermission(String permission){
		int result =  ActivityCompat.checkSelfPermission(mUniSDKInstance.getContext(), permission);
		return PackageManager.PERMISSION_GRANTED == result;
	}
	// 判断通话权限
	@UniJSMethod(uiThread = false)
	public boolean checkCallPhonePermission() {
		return this.checkSelfPermission(Manifest.permission.CALL_PHONE);
	}
	// 判断相机权限
	@UniJSMethod(uiThread = false)
	public boolean checkCameraPermission() {
		return this.checkSelfPermission(Manifest.permission.CAMERA);
	}
	// 判断相册权限
	@UniJSMethod(uiThread = false)
	public boolean checkPhotoLibraryPermission() {
		// The photo library check is mapped to read access on external storage.
		return this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
	}
	// 判断定位权限
	@UniJSMethod(uiThread = false)
	public boolean checkLocationPermission() {
		// Only fine location is checked, so a grant limited to coarse location returns false.
		return this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	// 检测通知权限
	@UniJSMethod(uiThread = true)
	public void checkNotificationPermission(UniJSCallback callback){
		JSONObject jsonObject = new JSONObject();
		// The front end receives an object such as {"agree": false} when notifications are
		// switched off for the app.
		boolean agree  = NotificationManagerCompat.from(mUniSDKInstance.getContext()).areNotificationsEnabled();
		jsonObject.put("agree", agree);
		// 使用 callback.invoke(data) 返回数据到前端
		callback.invoke(jsonObject);
	}
	// 显示权限说明弹窗
	@UniJSMethod(uiThread = true)
	public void showPermissionDialog(String permissionName, String title) {
		// Runs on the UI thread (uiThread = true) and uses the instance context to host the
		// dialog. The permission name is inserted into the message text.
		AlertDialog.Builder builder = new AlertDialog.Builder(mUniSDKInstance.getContext());
		builder.setTitle(title);
		builder.setMessage("为了正常使用应用，需要允许 " + permissionName + "，是否去设置中开启？");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 去手机的 "设置" 里申请权限的界面
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// Targets this app's detail page in system settings, identified by a "package:"
				// URI.
				intent.setData(Uri.fromParts("package", mUniSDKInstance.getContext().getPackageName(), null));
				mUniSDKInstance.getContext().startActivity(intent);
			}
		});
		// Cancel only closes the alert and takes no further action.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();



	}


}
