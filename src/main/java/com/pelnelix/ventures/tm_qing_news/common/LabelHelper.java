/*
 * Builds display titles for news items, live modules and search themes and sets them on a
 * TextView, optionally drawing a leading label as a custom span. Each method first works out the
 * label from the item's fields, ServerConfig aliases or string resources, then joins it with the
 * item's name. It then picks a label color: the configured helpColor when it parses, otherwise the
 * server theme color, or a fixed color for finished live modules. Every span starts at index 0 and
 * covers just the label's length, so the label must be the text's prefix.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;
import com.pelnelix.ventures.tm_qing_news.widget.label.IconTextSpan;
import com.pelnelix.ventures.tm_qing_news.widget.label.SlowLiveSpan;

public class LabelHelper {


    /**
     * 浮动标题的解析 各种类型的标题 包括显示标签
     */
    public static void showTopTitle(TextView textView, Information information, int sourceType) {
        // type may be null; in that case no bracketed type name is added below.
        NavigateUtils.Type type = NavigateUtils.getNavigateType(textView.getContext(), information);
        String topText = textView.getContext().getResources().getString(R.string.tm_qing_news_move_top);
        // Only these six list and card styles use the ServerConfig aliases; every other style gets
        // the resource label when pinned and no label otherwise.
        if ("news_list".equals(information.style) || "news_right_img".equals(information.style) || "news_big_img".equals(information.style) || "round_left_43".equals(information.style) || "round_right_43".equals(information.style) || "round_big_169".equals(information.style)) {
            // Pinned items prefer the server's top alias and fall back to the resource label when
            // the alias is null or empty.
            if (1 == information.top) {
                if (!TextUtils.isEmpty(ServerConfig.topAlias)) {
                    topText = ServerConfig.topAlias;
                } else {
                    topText = textView.getContext().getResources().getString(R.string.tm_qing_news_move_top);
                }

            } else if ("fcinformation_theme".equals(information.moduleName) && !TextUtils.isEmpty(ServerConfig.themeAlias)) {
                // Unpinned items of the theme module are labelled with the theme alias, but only
                // when that alias is set.
                topText = ServerConfig.themeAlias;
            } else {
                topText = "";
            }
        } else {
            if (information.top==1){
                topText = textView.getContext().getResources().getString(R.string.tm_qing_news_move_top);
            }else {
                topText="";
            }
        }

        // Text is label, then an optional "[type name]", then title; the bracket part appears only
        // when a navigate type was found and sourceType is 0, e.g. label "Top", type "Video",
        // title "Flood" gives "Top[Video]Flood".
        String topTile = "";
        if (information.top == 1) {
            topTile += topText;
            if (type != null && sourceType == 0) {
                topTile += "[" + type.name + "]";
            }
            topTile += information.informationTitle;
        } else {
            if (!TextUtils.isEmpty(topText)) {
                topTile += topText;
            }
            if (type != null && sourceType == 0) {
                topTile += "[" + type.name + "]";
            }
            topTile += information.informationTitle;
        }

        //若为 功能模块动态置顶，需要分情况显示
        if ((!TextUtils.isEmpty(topText) && information.top == 1) || ("fcinformation_theme".equals(information.moduleName) && !TextUtils.isEmpty(ServerConfig.themeAlias)))
        {
            // Reached for pinned items with a non-empty label, or for theme-module items whenever
            // the theme alias is set; every other case falls to plain text.
            SpannableString spannableString = new SpannableString(topTile);
            int textColor = 0;
            try {
                // Any failure here, such as a missing or malformed helpColor, falls back to the
                // theme color.
                textColor = Color.parseColor(AppConfiger.getInstance().getConfig(textView.getContext()).helpColor);
            } catch (Exception ex) {
                textColor = ServerConfig.getThemeColor(textView.getContext());
            }
            IconTextSpan iconSpan = new IconTextSpan(textView.getContext(), textColor, topText);
            // The span covers only the label, from 0 to topText.length() (3 for "Top"), so the
            // type name and title stay ordinary text.
            spannableString.setSpan(iconSpan, 0, topText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(topTile);
        }
    }

    /**
     * Status 2 means live now and 3 means upcoming; any other value, including unknown codes, is
     * shown with the finished-and-replay label.
     */
    public static void showLiveTitle(TextView textView, LiveModuleInfo liveModuleInfo) {
        if (liveModuleInfo.status == 2) {
            String prefixStr = textView.getResources().getString(R.string.tm_qing_news_live_state_now);
            // The spacing differs per status (three spaces here, four for upcoming, two for
            // finished) and stays outside the span.
            prefixStr = prefixStr + "   " + liveModuleInfo.name;
            //解析直播
            SpannableString spannableString = new SpannableString(prefixStr);
            //获取主题色，传递到Span
            SlowLiveSpan slowLiveSpan = new SlowLiveSpan(ServerConfig.getThemeColor(textView.getContext()), Color.WHITE, textView.getContext());
            // The end index comes from the same resource string, so the span stops exactly at the
            // label, before the spacing.
            spannableString.setSpan(slowLiveSpan, 0, textView.getResources().getString(R.string.tm_qing_news_live_state_now).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else if (liveModuleInfo.status == 3) {
            String prefixStr = textView.getResources().getString(R.string.tm_qing_news_live_state_before);
            prefixStr = prefixStr + "    " + liveModuleInfo.name;
            //解析预告
            SpannableString spannableString = new SpannableString(prefixStr);
            int textColor = 0;
            try {
                // Upcoming uses the helpColor-or-theme fallback, while live now always uses the
                // theme color.
                textColor = Color.parseColor(AppConfiger.getInstance().getConfig(textView.getContext()).helpColor);
            } catch (Exception ex) {
                textColor = ServerConfig.getThemeColor(textView.getContext());
            }
            SlowLiveSpan slowLiveSpan = new SlowLiveSpan(textColor, Color.WHITE, textView.getContext());
            spannableString.setSpan(slowLiveSpan, 0, textView.getResources().getString(R.string.tm_qing_news_live_state_before).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            //直播后的状态（添加回放）
            String prefixStr = textView.getResources().getString(R.string.tm_qing_news_live_state_after);
            prefixStr = prefixStr + "  " + liveModuleInfo.name;
            SpannableString spannableString = new SpannableString(prefixStr);
            // Finished modules use this fixed color regardless of configuration.
            int textColor = Color.parseColor("#F65656");
            SlowLiveSpan slowLiveSpan = new SlowLiveSpan(textColor, Color.WHITE, textView.getContext());
            spannableString.setSpan(slowLiveSpan, 0, textView.getResources().getString(R.string.tm_qing_news_live_state_after).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * Prefixes the theme name with the theme alias as a labelled span when ServerConfig provides
     * one; with no alias, the text is just themeName.
     */
    public static void showSearchTitle(TextView textView,ThemeResp.ThemeList themeList){
        String topText="";
        if (!TextUtils.isEmpty(ServerConfig.themeAlias)) {
            topText = ServerConfig.themeAlias;
        }
        String topTile=topText+themeList.themeName;

        //若为 功能模块动态置顶，需要分情况显示
        if (!TextUtils.isEmpty(topText))
        {
            SpannableString spannableString = new SpannableString(topTile);
            int textColor = 0;
            try {
                textColor = Color.parseColor(AppConfiger.getInstance().getConfig(textView.getContext()).helpColor);
            } catch (Exception ex) {
                textColor = ServerConfig.getThemeColor(textView.getContext());
            }
            IconTextSpan iconSpan = new IconTextSpan(textView.getContext(), textColor, topText);
            spannableString.setSpan(iconSpan, 0, topText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(topTile);
        }
    }
}
