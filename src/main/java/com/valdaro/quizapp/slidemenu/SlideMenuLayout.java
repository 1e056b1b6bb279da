package com.valdaro.quizapp.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds a left menu (first child) and the content (second child). When the menu is open it is
 * shown at the left and the content is pushed right by the menu's width.
 */
public class SlideMenuLayout extends ViewGroup {
    public static final int SLIDE_MODE_LEFT = 1001;

    private int slideMode = SLIDE_MODE_LEFT;
    private int slidePadding;
    private boolean isLeftSlideOpen;

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
    }

    /**
     * The part of the content that stays visible while the menu is open. Anything that is not a
     * width below the layout's own, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), leaves a fifth.
     */
    public void setSlidePadding(int slidePadding) {
        this.slidePadding = slidePadding;
        requestLayout();
    }

    public void toggleLeftSlide() {
        if (slideMode == SLIDE_MODE_LEFT) {
            isLeftSlideOpen = !isLeftSlideOpen;
            requestLayout();
        }
    }

    private int getMenuWidth(int width) {
        return slidePadding > 0 && slidePadding < width ? width - slidePadding : width * 4 / 5;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMenuWidth(width), MeasureSpec.EXACTLY), heightSpec);
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View menu = getChildAt(0);
        int offset = isLeftSlideOpen ? menu.getMeasuredWidth() : 0;
        menu.layout(offset - menu.getMeasuredWidth(), 0, offset, b - t);
        getChildAt(1).layout(offset, 0, offset + r - l, b - t);
    }
}
