/*
 * Gives uni-app JavaScript a bridge to native user state and native screens. saveUser and logout
 * pass the session to UserManager. The start methods open the login, phone-binding and "more" list
 * screens, and only act when the instance context is an Activity. startActivity reads a JSON
 * payload, picks a branch by "type" and then by a module name, and sends it to one of the private
 * helpers. Each helper opens a detail screen using the instance context.
 */
package com.caldavel.fendetra.tmnews;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsNavigateActivity;
import com.pelnelix.ventures.tm_qing_news.web.H5Activity;
import com.bralabex.sdk.BindingPhoneActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class NewsUniModule extends UniModule {

    /**
     * Tag used for this module's log lines.
     */
    String TAG = "NewsUniModule";

    /**
     * Runs off the UI thread. Copies eight string fields from the payload into a new User;
     * fastjson's getString gives null for any missing key. The user is saved first and notifyLogin
     * is called after that.
     */
    @UniJSMethod(uiThread = false)
    public void saveUser(JSONObject data) {
        Log.i(TAG, "saveUser");
        User user = new User();
        user.setId(data.getString("id"));
        user.setName(data.getString("name"));
        user.setPortrait(data.getString("portrait"));
        user.setMobile(data.getString("mobile"));
        user.setRealName(data.getString("realName"));
        user.setSex(data.getString("sex"));
        user.setToken(data.getString("token"));
        user.setPoint(data.getString("point"));
        UserManager.getInstance().saveUser(user);
        UserManager.getInstance().notifyLogin();

    }

    @UniJSMethod(uiThread = false)
    public void logout() {
        UserManager.getInstance().logout();
    }


    @UniJSMethod(uiThread = true)
    public void startLoginActivity() {
        // Nothing happens unless an instance exists and its context is an Activity. The login
        // screen is opened by action string, so it starts whatever component declares that action.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {

            Intent intent = new Intent("cn.gov.shanwei.isw.usercenter.login");
            mUniSDKInstance.getContext().startActivity(intent);
        }

    }

    @UniJSMethod(uiThread = true)
    public void startBindingPhoneActivity() {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), BindingPhoneActivity.class);
            // The binding screen receives a fixed scene value and an empty params string.
            intent.putExtra("scene", "yxq_bind");
            intent.putExtra("params", "");
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }


    //显示html文件 跳转到H5页面
    private void startH5(JSONObject data) {

        String title = data.getString("title");
        String h5url = data.getString("h5url");
        String intro = data.getString("intro");
        String thumbnail = data.getString("thumbnail");
        // fastjson's getIntValue returns 0 when the key is missing, so an absent id reaches
        // H5Activity as 0.
        int information_id = data.getIntValue("information_id");
        H5Activity.startH5(mUniSDKInstance.getContext(), title, h5url, intro, thumbnail, information_id);

    }

    //跳转到 图片新闻详情页面
    private void navigate2Pic(int information_id, int source, String title) {
        NavigateUtils.navigate2Pic(mUniSDKInstance.getContext(), information_id, source, title);
    }


    //跳转到视频详情页面
    private void navigate2Video(int visioid) {
        NavigateUtils.navigate2Video(mUniSDKInstance.getContext(), visioid);
    }


    //跳转到直播详情页面
    private void startLiveH5Activity(String share_url, int live_id) {
        StartVideoDetailUtil.startLiveH5Activity(mUniSDKInstance.getContext(), share_url, live_id);
    }


    //跳转到音频专辑页面
    private void navigate2AudioAlbum(int theme_id) {
        NavigateUtils.navigate2AudioAlbum(mUniSDKInstance.getContext(), theme_id);
    }


    //跳转到爆料详情页面
    private void navigate2Service(int information_id, int online, String thumbnail) {
        TMNewsNavigateActivity.navigate2Service(mUniSDKInstance.getContext(), information_id, online, thumbnail);
    }


    @UniJSMethod(uiThread = true)
    public void startActivity(JSONObject data) {
        Log.i(TAG, data.toJSONString());

        // A missing "type" reads as 0 and takes the internal-module branch.
        int type = data.getIntValue("type");
        ///跳转到内部模块的详情页面
        String module_name = data.getString("module_name");
        // Type 0 calls module_name.equals, so the payload must carry module_name or this line
        // throws. An unknown module name matches no branch, and nothing opens.
        if (type == 0) {
            int used_id = data.getIntValue("used_id");
            if (module_name.equals("fcvideo")) {

                navigate2Video(used_id);

            } else if (module_name.equals("fslive")) {
                // Only the live branch needs the nested module_info object. It takes the live id
                // and the share URL from module_info, not from used_id.
                JSONObject moduleInfo = data.getJSONObject("module_info");
                int id = moduleInfo.getIntValue("id");
                startLiveH5Activity(moduleInfo.getString("share_url"), id);
            } else if (module_name.equals("fcvideo_theme")) {
                navigate2AudioAlbum(used_id);
            } else if (module_name.equals("fcfind")) {

                // used_id becomes the first argument, the payload's information_id goes into the
                // online slot, and thumbnail is passed through unchanged.
                navigate2Service(used_id,
                        data.getIntValue("information_id"),
                        data.getString("thumbnail"));

            } else if (module_name.equals("fcinformation_theme")) {

                //跳转到h5页面
                startH5(data);
            }
            //跳转到外链的详情页面
        } else if (type == 1) {

            //跳转到h5页面
            startH5(data);

        } else if (type == 2) {
            //跳转到图片新闻详情页面
            navigate2Pic(data.getIntValue("information_id"), 1, data.getString("information_title"));
        } else if (type == 3) {

            // Banner payloads route by their own banner_* fields rather than by module_name and
            // used_id.
            String banner_module_name = data.getString("banner_module_name");
            int banner_used_id = data.getIntValue("banner_used_id");
            int banner_used_type = data.getIntValue("banner_used_type");

            // The constant-first equals means a missing banner_module_name drops to the H5 branch
            // instead of throwing. For example, "fcinformation" with banner_used_type 1 also ends
            // up in H5.
            if ("fcvideo".equals(banner_module_name)) {
                //跳转到视频详情页面
                navigate2Video(banner_used_id);
            } else if ("fcfind".equals(banner_module_name)) {
                //跳转到爆料详情页面
                navigate2Service(banner_used_id,
                        data.getIntValue("information_id"),
                        data.getString("thumbnail"));
            } else if ("fcinformation".equals(banner_module_name) && banner_used_type == 2) {
                //跳转到图片新闻详情页面
                navigate2Pic(banner_used_id, 1, data.getString("information_title"));
            } else {
                //跳转到h5页面
                startH5(data);

            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void startTMNewsListMoreActivity(JSONObject data) {

        // data is checked for null, but templateConf is not, so the payload must contain it. Its
        // style is passed on as plate_style.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            if (data == null) return;
            int id = data.getIntValue("id");
            String name = data.getString("name");
            JSONObject templateConf = data.getJSONObject("templateConf");
            String style = templateConf.getString("style");
            Intent intent = new Intent(mUniSDKInstance.getContext(), TMNewsListMoreActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("plate_id", id);
            intent.putExtra("plate_style", style);
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

}
