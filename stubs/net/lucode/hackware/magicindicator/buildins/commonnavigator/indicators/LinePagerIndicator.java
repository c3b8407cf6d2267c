// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served): LinePagerIndicator, a rounded line under the current title that slides while paging.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float yOffset;
    private float lineHeight;
    private float xOffset;
    private float lineWidth;
    private float roundRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> positionDataList;
    private List<Integer> colors;
    private final RectF lineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) return;
        if (colors != null && !colors.isEmpty()) {
            int current = colors.get(Math.abs(position) % colors.size());
            int next = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor(ArgbEvaluatorHolder.eval(positionOffset, current, next));
        }
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        float leftX, nextLeftX, rightX, nextRightX;
        if (mode == MODE_MATCH_EDGE) {
            leftX = current.mLeft + xOffset;
            nextLeftX = next.mLeft + xOffset;
            rightX = current.mRight - xOffset;
            nextRightX = next.mRight - xOffset;
        } else if (mode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft + xOffset;
            nextLeftX = next.mContentLeft + xOffset;
            rightX = current.mContentRight - xOffset;
            nextRightX = next.mContentRight - xOffset;
        } else {
            leftX = current.mLeft + (current.width() - lineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - lineWidth) / 2;
            rightX = current.mLeft + (current.width() + lineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + lineWidth) / 2;
        }
        lineRect.left = leftX + (nextLeftX - leftX) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = rightX + (nextRightX - rightX) * endInterpolator.getInterpolation(positionOffset);
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public RectF getLineRect() {
        return lineRect;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setMode(int mode) {
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        // This stub also paints the line in the first colour straight away, while the library's
        // setColors only stores the list, so there the colour first changes on a page scroll.
        if (colors.length > 0) paint.setColor(colors[0]);
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
