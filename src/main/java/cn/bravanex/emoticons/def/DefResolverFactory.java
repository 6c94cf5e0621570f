package cn.bravanex.emoticons.def;

import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.ResolverFactory;

import java.util.List;

/**
 * Lets XEmoticon show the codes of the default set as images.
 */
public class DefResolverFactory implements ResolverFactory {

    public static DefResolverFactory create() {
        return new DefResolverFactory();
    }

    @Override
    public List<Emoticon> getEmoticons() {
        return DefEmoticonUtils.getEmoticonList();
    }
}
