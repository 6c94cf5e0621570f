package cn.bravanex.chatkeyboard.lib.callback;

import cn.bravanex.emoticons.emoticons.Emoticon;

/**
 * Clicks in the emoticon panel: an emoticon (with its position in its page set and the page set's
 * index), or an operation key such as Kb.DELETE_OPERATION.
 */
public interface OnEmoticonClickListener {

    void onEmoticonClick(Emoticon emoticon, int position, int pageSetIndex);

    void onOperation(String operation);
}
