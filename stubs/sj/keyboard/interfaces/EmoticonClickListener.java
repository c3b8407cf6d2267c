// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: EmoticonClickListener.
package sj.keyboard.interfaces;

public interface EmoticonClickListener {
    /** @param o the EmojiBean/EmoticonEntity clicked (null for the delete key) */
    void onEmoticonClick(Object o, int actionType, boolean isDelBtn);
}
