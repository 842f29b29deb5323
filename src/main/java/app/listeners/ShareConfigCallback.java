/*
 * Handles the promotion config response for the about-me screen. It reads three groups (share,
 * discount, common), each an int flag plus a title, url title and url path. It hands all of them
 * to PromotionBannerUpdater on the UI thread. Failures are ignored, leaving the screen unchanged.
 */
package app.listeners;

import com.example.ffmpeg_test.Util.ReportApi;

public final class ShareConfigCallback implements ReportApi.ResponseCallback {
    public final AboutMeFragment host;

    public ShareConfigCallback(AboutMeFragment aboutMeFragment) {
        this.host = aboutMeFragment;
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onFailure(int i, String str) {
    }

    @Override // com.example.ffmpeg_test.Util.ReportApi.ResponseCallback
    public final void onSuccess(int i, String str) {
        // The longs are cast to int, so values outside int range wrap.
        int parseJsonLong = (int) ReportApi.parseJsonLong(str, "share");
        int parseJsonLong2 = (int) ReportApi.parseJsonLong(str, "discount");
        final String parseJsonString = ReportApi.parseJsonString(str, "shareTitle");
        final String parseJsonString2 = ReportApi.parseJsonString(str, "discountTitle");
        final int parseJsonLong3 = (int) ReportApi.parseJsonLong(str, "common");
        final String parseJsonString3 = ReportApi.parseJsonString(str, "commonTitle");
        final String parseJsonString4 = ReportApi.parseJsonString(str, "shareUrlTitle");
        final String parseJsonString5 = ReportApi.parseJsonString(str, "discountUrlTitle");
        final String parseJsonString6 = ReportApi.parseJsonString(str, "commonUrlTitle");
        final String parseJsonString7 = ReportApi.parseJsonString(str, "shareUrlPath");
        final String parseJsonString8 = ReportApi.parseJsonString(str, "discountUrlPath");
        final String parseJsonString9 = ReportApi.parseJsonString(str, "commonUrlPath");
        // All parsing happens before this check. If the fragment has no activity, the parsed
        // result is dropped instead of posted.
        if (host.getActivity() == null) {
            return;
        }
        // The arguments are positional: flag, title, url title and url path for share, then the
        // same for discount, then for common.
        host.getActivity().runOnUiThread(new PromotionBannerUpdater(this,parseJsonLong,parseJsonString,parseJsonString4,parseJsonString7,parseJsonLong2,parseJsonString2,parseJsonString5,parseJsonString8,parseJsonLong3,parseJsonString3,parseJsonString6,parseJsonString9));
    }
}
