/*
 * A Runnable that reveals up to three banners in an AboutMeFragment from values captured at
 * construction: a promotion, a discount and a common tip. Each section acts only when its flag is
 * exactly 1 and runs independently of the others. For a shown banner it makes the layout visible,
 * attaches a click listener built from the captured id and link, replaces the label only with
 * non-empty text, and wires the quit button to a listener that holds the banner view.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.example.ffmpeg_test.R;

public final class PromotionBannerUpdater implements Runnable {
    public final ShareConfigCallback owner;
    public final int promotionFlag;
    public final String promotionText;
    public final String promotionLink;
    public final String promotionId;
    public final int discountFlag;
    public final String discountText;
    public final String discountLink;
    public final String discountId;
    public final int commonTipFlag;
    public final String commonTipText;
    public final String commonTipId;
    public final String commonTipLink;

    /**
     * All Strings are positional. The common tip takes id before link, while promotion and
     * discount take link before id, so swapped arguments still compile.
     */
    public PromotionBannerUpdater(
            ShareConfigCallback owner,
            int promotionFlag,
            String promotionText,
            String promotionLink,
            String promotionId,
            int discountFlag,
            String discountText,
            String discountLink,
            String discountId,
            int commonTipFlag,
            String commonTipText,
            String commonTipId,
            String commonTipLink) {
        this.owner = owner;
        this.promotionFlag = promotionFlag;
        this.promotionText = promotionText;
        this.promotionLink = promotionLink;
        this.promotionId = promotionId;
        this.discountFlag = discountFlag;
        this.discountText = discountText;
        this.discountLink = discountLink;
        this.discountId = discountId;
        this.commonTipFlag = commonTipFlag;
        this.commonTipText = commonTipText;
        this.commonTipId = commonTipId;
        this.commonTipLink = commonTipLink;
    }

    @Override
    public final void run() {
        // Any flag other than 1, such as 0, leaves that banner's views untouched.
        if (this.promotionFlag == 1) {
            ShareConfigCallback owner = this.owner;
            AboutMeFragment fragment = owner.host;
            String text = this.promotionText;
            String link = this.promotionLink;
            String id = this.promotionId;

            View view = fragment.rootLayout.findViewById(R.id.about_me_promotion);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                // ShareClickListener takes id before link, the reverse of the field order.
                ShareClickListener shareClickListener = new ShareClickListener(fragment, id, link);
                view.setOnClickListener(shareClickListener);

                int textId = R.id.tv_promotion;
                TextView tvPromotion = (TextView) fragment.rootLayout.findViewById(textId);
                // Null or empty text keeps the label the layout already has.
                if (text != null && text.length() > 0) {
                    tvPromotion.setText(text);
                }
            }

            int quitBtnId = R.id.btn_quit_promotion;
            View button = fragment.rootLayout.findViewById(quitBtnId);
            if (button != null) {
                // The promotion quit button uses HidePromotionClickListener, while the other two
                // banners use HideViewClickListener and HideViewListener.
                HidePromotionClickListener hl = new HidePromotionClickListener(view);
                button.setOnClickListener(hl);
            }
        }

        if (this.discountFlag == 1) {
            ShareConfigCallback owner = this.owner;
            AboutMeFragment fragment = owner.host;
            String text = this.discountText;
            String link = this.discountLink;
            String id = this.discountId;

            View view = fragment.rootLayout.findViewById(R.id.about_me_discount);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                // DiscountClickListener also takes id before link.
                DiscountClickListener dl = new DiscountClickListener(fragment, id, link);
                view.setOnClickListener(dl);

                int textId = R.id.tv_discount;
                TextView tvDiscount = (TextView) fragment.rootLayout.findViewById(textId);
                if (text != null && text.length() > 0) {
                    tvDiscount.setText(text);
                }
            }

            int quitBtnId = R.id.btn_quit_discount;
            View button = fragment.rootLayout.findViewById(quitBtnId);
            if (button != null) {
                HideViewClickListener l = new HideViewClickListener(view);
                button.setOnClickListener(l);
            }
        }

        if (this.commonTipFlag == 1) {
            ShareConfigCallback owner = this.owner;
            AboutMeFragment fragment = owner.host;
            String text = this.commonTipText;
            String id = this.commonTipId;
            String link = this.commonTipLink;

            int layoutId = R.id.about_me_common_tip;
            View commonTip = fragment.rootLayout.findViewById(layoutId);
            if (commonTip != null) {
                commonTip.setVisibility(View.VISIBLE);

                // The tip becomes clickable only when the action button exists and the text
                // contains the marker phrase. A null text or a missing button leaves hasTarget
                // false.
                boolean hasTarget = false;

                int buttonId = R.id.btn_common_tip;
                View button = fragment.rootLayout.findViewById(buttonId);
                if (button != null) {
                    // For example, a null text or one without the phrase hides the button with
                    // GONE, so it takes no layout space.
                    if (text != null && text.contains("点击查看")) {
                        button.setVisibility(View.VISIBLE);
                        hasTarget = true;
                    } else {
                        button.setVisibility(View.GONE);
                        hasTarget = false;
                    }
                }

                if (hasTarget) {
                    // WebBrowserTipClickListener takes link, then id, then the full tip text.
                    WebBrowserTipClickListener cl = new WebBrowserTipClickListener(fragment, link, id, text);
                    commonTip.setOnClickListener(cl);
                }

                int textId = R.id.tv_common_tip;
                // Despite its name, this variable holds the common tip's label.
                TextView tvDiscount = (TextView) fragment.rootLayout.findViewById(textId);
                if (text != null && text.length() > 0) {
                    tvDiscount.setText(text);
                }
            }

            int quitBtnId = R.id.btn_quit_common_tip;
            View button = fragment.rootLayout.findViewById(quitBtnId);
            if (button != null) {
                HideViewListener l = new HideViewListener(commonTip);
                button.setOnClickListener(l);
            }
        }
    }
}
