/*
 * Moves a tab indicator between two tabs with an elastic stretch: the edge on the side of travel
 * follows a sine curve and the trailing edge follows one minus cosine.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import com.google.android.material.animation.AnimationUtils;

public final class ElasticIndicatorInterpolator extends app.tabs.TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View view, View view2, float offset, Drawable drawable) {
        RectF rectF = app.tabs.TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, view);
        RectF rectF2 = app.tabs.TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, view2);
        float leftFraction;
        float rightFraction;
        // At offset 0.5 the sine gives about 0.707 and one minus cosine about 0.293, so the
        // leading edge is 71% of the way while the trailing edge is at 29%.
        if (rectF.left < rectF2.left) {
            leftFraction = (float) (1.0f - Math.cos(offset * 3.141592653589793 / 2));
            rightFraction = (float) Math.sin((offset * 3.141592653589793) / 2);
        } else {
            leftFraction = (float) Math.sin((offset * 3.141592653589793) / 2);
            rightFraction = (float) (1.0f - Math.cos(offset * 3.141592653589793 / 2));
        }
        // Only left and right move; top and bottom keep the drawable's current bounds.
        drawable.setBounds(AnimationUtils.lerp((int) rectF.left, (int) rectF2.left, leftFraction), drawable.getBounds().top, AnimationUtils.lerp((int) rectF.right, (int) rectF2.right, rightFraction), drawable.getBounds().bottom);
    }
}
