/*
 * Provides a live wallpaper whose engine draws "Hi" in blue on black, moving it right 5 pixels per
 * frame and wrapping past the screen edge. Frames are scheduled on a Handler every 250 ms while
 * the wallpaper is visible. Scheduling restarts when the wallpaper becomes visible and is
 * cancelled when it is hidden or the surface is destroyed. An offset change draws one extra frame
 * at once.
 */
package com.misavio.gpsroutefinder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

public class LiveWallpaperService extends WallpaperService {

    Context appContext;
    int textX, textY, screenWidth, screenHeight;
    SharedPreferences prefs;
    public LiveWallpaperService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends Engine {

        private final Handler handler = new Handler();
        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private boolean visible;

        /**
         * The constructor writes the service-level fields, so each new engine resets the text to
         * the left edge and rereads the screen size.
         */
        WallpaperEngine() {
            super();
            appContext = getApplicationContext();
            prefs = appContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            textX = 0;
            textY = 10;
            DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
            screenWidth = displaymetrics.widthPixels;
            screenHeight = displaymetrics.heightPixels;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible)
                handler.post(drawRunnable);
            else
                handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            this.visible = false;
            handler.removeCallbacks(drawRunnable);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            drawFrame();
        }

        // Draws one frame and schedules the next one while the wallpaper is visible.
        void drawFrame() {
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    c.drawColor(Color.BLACK);

                    Paint paint = new Paint();
                    paint.setColor(Color.BLACK);
                    paint.setStyle(Paint.Style.FILL);
                    c.drawPaint(paint);
                    paint.setColor(Color.BLUE);
                    paint.setTextSize(50);
                    c.drawText("Hi", textX, textY+150, paint);
                    // The wrap check comes before the step. With width 1080, textX 1095 exceeds
                    // 1090, resets to 0 and then becomes 5. At 5 pixels per 250 ms frame, the text
                    // moves 20 pixels per second.
                    if (textX > screenWidth+10)
                        textX = 0;
                    textX = textX + 5;
                }
            } finally {
                // lockCanvas can return null, so unlocking happens only when a canvas was
                // obtained. Doing it in finally releases the canvas even if drawing throws.
                if (c != null)
                    holder.unlockCanvasAndPost(c);
            }
            // Removing any pending callback before reposting keeps just one frame scheduled, even
            // when onOffsetsChanged calls drawFrame directly.
            handler.removeCallbacks(drawRunnable);
            if (visible) {
                handler.postDelayed(drawRunnable, 250);
            }
        }
    }
}
