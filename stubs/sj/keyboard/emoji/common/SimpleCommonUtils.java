// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: SimpleCommonUtils, the app's glue: the emoji set,
// its adapter, inserting and deleting emoticons in an EditText.
package sj.keyboard.emoji.common;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.emoji.EmojiBean;
import sj.keyboard.widget.EmoticonsEditText;

public final class SimpleCommonUtils {
    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616,
            0x1F618, 0x1F621, 0x1F622, 0x1F625, 0x1F628, 0x1F62D, 0x1F631, 0x1F633, 0x1F637, 0x1F44D,
            0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F339, 0x1F389};

    private SimpleCommonUtils() {
    }

    public static List<Object> emojiList() {
        List<Object> list = new ArrayList<>();
        for (int codePoint : EMOJI) {
            list.add(new EmojiBean(codePoint, new String(Character.toChars(codePoint))));
        }
        return list;
    }

    public static PageSetAdapter getCommonAdapter(Context context, sj.keyboard.interfaces.EmoticonClickListener listener) {
        PageSetAdapter adapter = new PageSetAdapter(listener);
        adapter.add(new PageSetEntity(new String(Character.toChars(EMOJI[0])), emojiList()));
        return adapter;
    }

    /** Inserts the clicked emoticon at the cursor, or deletes one character for the delete key. */
    public static sj.keyboard.interfaces.EmoticonClickListener getCommonEmoticonClickListener(final EditText editText) {
        return (o, actionType, isDelBtn) -> {
            if (isDelBtn) {
                delClick(editText);
                return;
            }
            String content = null;
            if (o instanceof EmojiBean) {
                content = ((EmojiBean) o).emoji;
            } else if (o instanceof EmoticonEntity) {
                content = ((EmoticonEntity) o).getContent();
            }
            if (content == null || content.isEmpty()) return;
            int index = Math.max(0, editText.getSelectionStart());
            editText.getText().insert(index, content);
        };
    }

    /** Deletes the character (or emoji) before the cursor, as the delete key would. */
    public static void delClick(EditText editText) {
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 1, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }

    /** Emoji are plain Unicode text here, so the edit text needs no span filter. */
    public static void initEmoticonsEditText(EmoticonsEditText et) {
        et.setSingleLine(false);
    }
}
