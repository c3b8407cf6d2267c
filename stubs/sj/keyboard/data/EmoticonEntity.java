// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: EmoticonEntity, one emoticon (its text and icon uri).
package sj.keyboard.data;

public class EmoticonEntity {
    private final String iconUri;
    private final String content;

    public EmoticonEntity(String iconUri, String content) {
        this.iconUri = iconUri;
        this.content = content;
    }

    public String getIconUri() {
        return iconUri;
    }

    public String getContent() {
        return content;
    }
}
