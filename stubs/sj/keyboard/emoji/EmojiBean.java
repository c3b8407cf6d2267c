// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: EmojiBean, a Unicode emoji.
package sj.keyboard.emoji;

public class EmojiBean {
    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
