// Stand-in for the emoticon keyboard XhsEmoticonsKeyboard (com.github.w446108264, not served) and its app add-ons: EmoticonsFuncView, the pager of emoticon pages.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.PageSetEntity;

public class EmoticonsFuncView extends ViewPager {
    public interface OnEmoticonsPageViewListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        void playTo(int position, PageSetEntity pageSetEntity);

        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }

    private PageSetAdapter pageSetAdapter;
    private OnEmoticonsPageViewListener listener;
    private int currentPosition;

    public EmoticonsFuncView(Context context) {
        this(context, null);
    }

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This stub never calls playBy, because each set has only one page. The library
                // calls it when the pager moves between pages of the same set.
                if (pageSetAdapter == null || listener == null) return;
                PageSetEntity entity = pageSetAdapter.getPageSetEntityList().get(position);
                if (position != currentPosition) listener.emoticonSetChanged(entity);
                // one page per set: the set's indicator always shows its only page
                listener.playTo(0, entity);
                currentPosition = position;
            }
        });
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        this.pageSetAdapter = adapter;
        currentPosition = 0;
        if (listener != null && adapter != null && !adapter.getPageSetEntityList().isEmpty()) {
            listener.playTo(0, adapter.getPageSetEntityList().get(0));
        }
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (pageSetAdapter == null) return;
        int index = pageSetAdapter.getPageSetEntityList().indexOf(pageSetEntity);
        if (index >= 0) setCurrentItem(index);
    }

    public void setOnIndicatorListener(OnEmoticonsPageViewListener listener) {
        this.listener = listener;
    }
}
