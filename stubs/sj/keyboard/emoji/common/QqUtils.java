// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: QqUtils, formats comment/content text with its
// emoticons (Unicode emoji, shown as they are) into TextViews.
package sj.keyboard.emoji.common;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

public final class QqUtils {
    private QqUtils() {
    }

    public static void spannableEmoticonFilter(TextView tv, String content) {
        tv.setText(content == null ? "" : content);
    }

    /** "回复 name：content  time", the reply prefix only when toUserName is set; the time small and grey. */
    public static void spannableCommentEmotion(TextView tv, String content, String time, String toUserName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(toUserName)) {
            builder.append("回复 ");
            int start = builder.length();
            builder.append(toUserName);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("：");
        }
        builder.append(content == null ? "" : content);
        if (!TextUtils.isEmpty(time)) {
            builder.append("  ");
            int start = builder.length();
            builder.append(time);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.85f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(builder);
    }

    /** "name：content" with the name in grey. */
    public static void spannableHomeCommentEmotion(TextView tv, String name, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(name == null ? "" : name);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("：");
        builder.append(content == null ? "" : content);
        tv.setText(builder);
    }
}
