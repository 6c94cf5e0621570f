/*
 * Builds a new list of the default set's emoticons on each call by pairing CODES and ICONS index
 * by index.
 */
package cn.bravanex.emoticons.def;

import cn.bravanex.emoticons.R;
import cn.bravanex.emoticons.emoticons.Emoticon;

import java.util.ArrayList;

/**
 * The default emoticon set: codes of the form "[微笑]" and their images (mipmap d_*).
 */
public class DefEmoticonUtils {

    private static final String[] CODES = {"[微笑]", "[哈哈]", "[大哭]", "[害羞]", "[生气]", "[吃惊]", "[爱你]", "[赞]"};
    /**
     * Kept parallel to CODES: the loop reads both arrays with the same i, up to CODES.length.
     */
    private static final int[] ICONS = {R.mipmap.d_weixiao, R.mipmap.d_haha, R.mipmap.d_daku, R.mipmap.d_haixiu,
            R.mipmap.d_shengqi, R.mipmap.d_chijing, R.mipmap.d_aini, R.mipmap.d_zan};

    public static ArrayList<Emoticon> getEmoticonList() {
        ArrayList<Emoticon> list = new ArrayList<>();
        for (int i = 0; i < CODES.length; i++) {
            list.add(new Emoticon(CODES[i], ICONS[i]));
        }
        return list;
    }
}
