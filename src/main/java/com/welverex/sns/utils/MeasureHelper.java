/*
 * Computes the size a video view should measure to, from a scale-type code, the parent's width and
 * height measure specs, and the video's pixel size, and returns it as an immutable width/height
 * pair. Type 0 returns the video size unchanged. Any other type with a nonpositive video dimension
 * falls back to the View.getDefaultSize results. When both specs are EXACTLY, types 1, 3 and 4 fit
 * a box of the chosen aspect ratio inside the spec, while type 2 covers the spec and overflows one
 * side. With one exact side, the other side follows the video's ratio and is capped by an AT_MOST
 * bound; with neither side exact, the video size is shrunk to fit the AT_MOST bounds.
 */
package com.welverex.sns.utils;

import android.view.View;
import android.view.View.MeasureSpec;

public class MeasureHelper {

    public static MeasuredSize measure(int videoScaleType, int widthMeasureSpec, int heightMeasureSpec, int horizontalVideoSize, int verticalVideoSize) {
        // getDefaultSize yields the video size under UNSPECIFIED and the spec size under AT_MOST
        // or EXACTLY; these values survive only in the nonpositive-size fallback and in the
        // default case of the both-exact branch.
        int width = View.getDefaultSize(horizontalVideoSize, widthMeasureSpec);
        int height = View.getDefaultSize(verticalVideoSize, heightMeasureSpec);

        if (videoScaleType == 0) {
            return new MeasuredSize(horizontalVideoSize, verticalVideoSize);
        }
        if (horizontalVideoSize <= 0 || verticalVideoSize <= 0) {
            return new MeasuredSize(width, height);
        }

        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (specWidthMode == MeasureSpec.EXACTLY && specHeightMode == MeasureSpec.EXACTLY) {
            float specAspectRatio = (float) specWidth / (float) specHeight;
            float displayAspectRatio;
            // Types 3 and 4 force a 16:9 or 4:3 box whatever the video's real shape; every other
            // type uses the video's own ratio.
            switch (videoScaleType) {
                case 3:
                    displayAspectRatio = 16.0F / 9.0F;
                    break;
                case 4:
                    displayAspectRatio = 4.0F / 3.0F;
                    break;
                default:
                    displayAspectRatio = (float) horizontalVideoSize / (float) verticalVideoSize;
            }

            // Example: spec 1080x1920 (ratio 0.5625) and video 1920x1080 (ratio 1.778) give
            // shouldBeWider true. Type 1 then yields 1080x607, a letterbox; type 2 yields
            // 3413x1920, which is wider than the spec.
            boolean shouldBeWider = displayAspectRatio > specAspectRatio;
            switch (videoScaleType) {
                case 1:
                case 3:
                case 4:
                    if (shouldBeWider) {
                        height = (int) (specWidth / displayAspectRatio);
                        width = specWidth;
                    } else {
                        width = (int) (specHeight * displayAspectRatio);
                        height = specHeight;
                    }
                    break;
                case 2:
                    if (shouldBeWider) {
                        width = (int) (specHeight * displayAspectRatio);
                        height = specHeight;
                    } else {
                        height = (int) (specWidth / displayAspectRatio);
                        width = specWidth;
                    }
                    break;
                default:
                    // keep the default sizes taken from the measure specs
                    break;
            }
        } else if (specWidthMode == MeasureSpec.EXACTLY) {
            width = specWidth;
            // Multiplying before dividing keeps integer precision; e.g. video 640x480 with an
            // exact width of 1080 gives height 480*1080/640 = 810.
            height = verticalVideoSize * width / horizontalVideoSize;
            if (specHeightMode == MeasureSpec.AT_MOST && height > specHeight) {
                height = specHeight;
            }
        } else if (specHeightMode == MeasureSpec.EXACTLY) {
            height = specHeight;
            width = horizontalVideoSize * specHeight / verticalVideoSize;
            if (specWidthMode == MeasureSpec.AT_MOST && width > specWidth) {
                width = specWidth;
            }
        } else {
            width = horizontalVideoSize;
            height = verticalVideoSize;
            // Height is capped first, then width; the width check recomputes height from the video
            // ratio, so it can undo the first cap. Example: video 1920x1080 at AT_MOST 1000x500
            // gives height 500 and width 888, and 888 fits, so the result is 888x500.
            if (specHeightMode == MeasureSpec.AT_MOST && verticalVideoSize > specHeight) {
                height = specHeight;
                width = horizontalVideoSize * specHeight / verticalVideoSize;
            }

            if (specWidthMode == MeasureSpec.AT_MOST && width > specWidth) {
                width = specWidth;
                height = verticalVideoSize * specWidth / horizontalVideoSize;
            }
        }

        return new MeasuredSize(width, height);
    }

    /**
     * Result holder; both fields are final and set once by the constructor.
     */
    public static class MeasuredSize {
        public final int width;
        public final int height;

        public MeasuredSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
