// Stand-in for the Facebook Audience Network SDK, an ad service that can't be had here: NativeAd.
// A load answers onError(ad, AdError.NO_FILL) unless AdSettings.setTestFill(true); then the ad gets
// test assets (title "Test ad", call to action "Install", colour icon, 1200x628 cover) and the
// listener gets onAdLoaded(ad). Images are drawables; nothing is downloaded.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private AdListener listener;
    private String adTitle;
    private String adCallToAction;
    private Image adIcon;
    private Image adCoverImage;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        final boolean fill = AdSettings.testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    adTitle = "Test ad";
                    adCallToAction = "Install";
                    adIcon = new Image(new ColorDrawable(Color.BLUE), 128, 128);
                    adCoverImage = new Image(new ColorDrawable(Color.GRAY), 1200, 628);
                }
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(NativeAd.this);
                } else {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdCallToAction() {
        return adCallToAction;
    }

    public Image getAdIcon() {
        return adIcon;
    }

    public Image getAdCoverImage() {
        return adCoverImage;
    }

    /**
     * Empty here; the real SDK registers the view for clicks and impression tracking.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }

    /**
     * Sets the stub's drawable at once and leaves the view unchanged when there is none; the real
     * method downloads the image from its URL.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && image.drawable != null) {
            imageView.setImageDrawable(image.drawable);
        }
    }

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
        private final Drawable drawable;
        private final int width;
        private final int height;

        Image(Drawable drawable, int width, int height) {
            this.drawable = drawable;
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
