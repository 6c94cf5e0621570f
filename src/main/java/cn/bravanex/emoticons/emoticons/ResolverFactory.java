package cn.bravanex.emoticons.emoticons;

import java.util.List;

/**
 * A set of emoticons that XEmoticon resolves in text: each code of the set is shown as its image.
 */
public interface ResolverFactory {

    List<Emoticon> getEmoticons();
}
