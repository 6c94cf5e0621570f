package cn.bravanex.emoticons.emoticons;

/**
 * One emoticon: the code that stands for it in text, such as "[微笑]", and the drawable shown in its
 * place.
 */
public class Emoticon {

    private final String code;
    private final int icon;

    public Emoticon(String code, int icon) {
        this.code = code;
        this.icon = icon;
    }

    public String getCode() {
        return code;
    }

    public int getIcon() {
        return icon;
    }
}
