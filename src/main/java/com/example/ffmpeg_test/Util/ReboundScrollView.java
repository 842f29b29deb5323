package com.example.ffmpeg_test.Util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 可回弹的 ScrollView：到顶或到底后继续拖动，内容跟着手指移动，松手后弹回原位
 */
public class ReboundScrollView extends ScrollView {
    /**
     * 拖动距离与内容移动距离之比
     */
    public static final float MOVE_FACTOR = 0.5f;

    /**
     * 回弹动画时长
     */
    public static final int ANIM_TIME = 300;

    /**
     * 松手时通知：滚动结束、顶部下拉、底部上拉
     */
    public interface ScrollListener {
        void onScrollEnd();

        void onScrollTop();

        void onScrollBottom();
    }

    /**
     * 底部上拉，以及顶部/底部回弹完成
     */
    public interface ReboundListener {
        void onReboundBottom();

        void onReboundBottomComplete();

        void onReboundTopComplete();
    }

    public ScrollListener scrollLoadListener;
    public ReboundListener reboundListener;

    /**
     * ScrollView 唯一的子 View
     */
    public View contentView;

    /**
     * 子 View 正常的位置
     */
    public Rect originalRect = new Rect();

    public float startY;
    public boolean canPullDown = false;
    public boolean canPullUp = false;
    public boolean isMoved = false;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isMoved) {
                    break;
                }
                int pulled = contentView.getTop() - originalRect.top;
                final boolean pulledDown = pulled > 0;

                // 从当前位置弹回原位
                TranslateAnimation anim = new TranslateAnimation(0, 0, pulled, 0);
                anim.setDuration(ANIM_TIME);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (reboundListener != null) {
                            if (pulledDown) {
                                reboundListener.onReboundTopComplete();
                            } else {
                                reboundListener.onReboundBottomComplete();
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                contentView.startAnimation(anim);
                contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);

                canPullDown = false;
                canPullUp = false;
                isMoved = false;

                if (pulledDown) {
                    if (scrollLoadListener != null) {
                        scrollLoadListener.onScrollTop();
                    }
                } else if (pulled < 0) {
                    if (scrollLoadListener != null) {
                        scrollLoadListener.onScrollBottom();
                    }
                    if (reboundListener != null) {
                        reboundListener.onReboundBottom();
                    }
                }
                if (scrollLoadListener != null) {
                    scrollLoadListener.onScrollEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 滚动中途到达顶部或底部时，从这里开始计算拖动距离
                if (!canPullDown && !canPullUp) {
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }

                int deltaY = (int) (ev.getY() - startY);
                boolean shouldMove = (canPullDown && deltaY > 0) || (canPullUp && deltaY < 0)
                        || (canPullDown && canPullUp);
                if (shouldMove) {
                    int offset = (int) (deltaY * MOVE_FACTOR);
                    contentView.layout(originalRect.left, originalRect.top + offset,
                            originalRect.right, originalRect.bottom + offset);
                    isMoved = true;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否已在顶部，可以下拉
     */
    public final boolean isCanPullDown() {
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }

    /**
     * 是否已在底部，可以上拉
     */
    public final boolean isCanPullUp() {
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
