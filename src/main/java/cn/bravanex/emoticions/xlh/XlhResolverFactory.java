package cn.bravanex.emoticions.xlh;

import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.ResolverFactory;

import java.util.List;

/**
 * Lets XEmoticon show the codes of the second set as images.
 */
public class XlhResolverFactory implements ResolverFactory {

    public static XlhResolverFactory create() {
        return new XlhResolverFactory();
    }

    @Override
    public List<Emoticon> getEmoticons() {
        return XlhEmoticonUtils.getEmoticonList();
    }
}
