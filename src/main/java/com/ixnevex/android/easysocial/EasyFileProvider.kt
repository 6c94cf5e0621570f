package com.ixnevex.android.easysocial

import androidx.core.content.FileProvider

/**
 * <provider
android:name="com.ixnevex.android.easysocial.EasyFileProvider"
android:authorities="${applicationId}.easy_fileprovider"
android:exported="false"
android:grantUriPermissions="true">
<meta-data
android:name="android.support.FILE_PROVIDER_PATHS"
android:resource="@xml/provider_path" />
</provider>
 */
class EasyFileProvider : FileProvider()
