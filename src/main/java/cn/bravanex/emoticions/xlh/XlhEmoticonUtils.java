/*
 * Pairs each code in CODES with the drawable at the same index in ICONS and returns them as a new
 * list, in array order, on every call.
 */
package cn.bravanex.emoticions.xlh;

import cn.bravanex.emoticons.R;
import cn.bravanex.emoticons.emoticons.Emoticon;

import java.util.ArrayList;

/**
 * The second emoticon set: codes of the form "[xlh笑哈哈]" and their images (mipmap lxh_*).
 */
public class XlhEmoticonUtils {

    private static final String[] CODES = {"[xlh笑哈哈]", "[xlh好爱哦]", "[xlh偷乐]", "[xlh悲催]", "[xlh得意]", "[xlh委屈]",
            "[xlh鼓掌]", "[xlh晕]"};
    /**
     * Must keep the same length and order as CODES, because the loop runs to CODES.length and
     * reads ICONS at each index.
     */
    private static final int[] ICONS = {R.mipmap.lxh_xiaohaha, R.mipmap.lxh_haoaio, R.mipmap.lxh_toule,
            R.mipmap.lxh_beicui, R.mipmap.lxh_deyi, R.mipmap.lxh_weiqu, R.mipmap.lxh_guzhang, R.mipmap.lxh_yun};

    public static ArrayList<Emoticon> getEmoticonList() {
        ArrayList<Emoticon> list = new ArrayList<>();
        for (int i = 0; i < CODES.length; i++) {
            list.add(new Emoticon(CODES[i], ICONS[i]));
        }
        return list;
    }
}
