// Stand-in for the Google Mobile Ads SDK (AdMob), an ad service that can't be had here: a native
// app-install ad as handed out by the stand-in AdLoader (test fill only).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final CharSequence headline;
    private final CharSequence callToAction;
    private final NativeAd.Image icon;
    private final List<NativeAd.Image> images;
    private final VideoController videoController;

    /**
     * Public here so the stub loader can build it; the real class is abstract and its ads come
     * from AdLoader.
     */
    public NativeAppInstallAd(CharSequence headline, CharSequence callToAction, NativeAd.Image icon,
                              List<NativeAd.Image> images, VideoController videoController) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.icon = icon;
        this.images = images;
        this.videoController = videoController;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
