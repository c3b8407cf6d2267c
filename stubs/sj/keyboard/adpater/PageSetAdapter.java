// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: PageSetAdapter, one grid page of emoticons per set,
// with a delete key at the end; clicks go to the EmoticonClickListener.
package sj.keyboard.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.emoji.EmojiBean;
import sj.keyboard.emoji.common.Constants;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class PageSetAdapter extends PagerAdapter {
    private final ArrayList<PageSetEntity> pageSetEntityList = new ArrayList<>();
    private final EmoticonClickListener listener;

    public PageSetAdapter(EmoticonClickListener listener) {
        this.listener = listener;
    }

    public ArrayList<PageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }

    public void add(PageSetEntity pageSetEntity) {
        pageSetEntityList.add(pageSetEntity);
    }

    @Override
    public int getCount() {
        return pageSetEntityList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Context context = container.getContext();
        // Each set becomes exactly one grid page here, with a fixed 7 columns and one delete cell
        // after the emoticons. The library's adapter instead splits a set into several pages,
        // which the set's own page entities build.
        final List<Object> items = pageSetEntityList.get(position).getEmoticons();
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size() + 1;
            }

            @Override
            public Object getItem(int i) {
                return i < items.size() ? items.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(22);
                int pad = EmoticonsKeyboardUtils.dip2px(context, 6);
                cell.setPadding(0, pad, 0, pad);
                Object item = getItem(i);
                cell.setText(item == null ? "\u232B" : label(item));
                return cell;
            }
        });
        grid.setOnItemClickListener((parent, view, i, id) -> {
            if (listener == null) return;
            if (i >= items.size()) {
                listener.onEmoticonClick(null, Constants.EMOTICON_CLICK_TEXT, true);
            } else {
                listener.onEmoticonClick(items.get(i), Constants.EMOTICON_CLICK_TEXT, false);
            }
        });
        container.addView(grid);
        return grid;
    }

    private static String label(Object item) {
        if (item instanceof EmojiBean) return ((EmojiBean) item).emoji;
        if (item instanceof EmoticonEntity) return ((EmoticonEntity) item).getContent();
        return String.valueOf(item);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
