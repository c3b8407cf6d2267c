// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: PageSetEntity, a named set of emoticons (one keyboard page).
package sj.keyboard.data;

import java.util.List;
import java.util.UUID;

public class PageSetEntity {
    private final String uuid = UUID.randomUUID().toString();
    private final String iconText;
    private final List<Object> emoticons;

    /** @param emoticons EmojiBean or EmoticonEntity items */
    public PageSetEntity(String iconText, List<Object> emoticons) {
        this.iconText = iconText;
        this.emoticons = emoticons;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIconText() {
        return iconText;
    }

    public List<Object> getEmoticons() {
        return emoticons;
    }

    public int getPageCount() {
        return 1;
    }
}
