/*
 * Turns a parent's MeasureSpec plus size limits into a child size, and builds specs whose size is
 * clamped to what a MeasureSpec can hold; the single instance has no state.
 */
package com.vk.core.utils;

import android.view.View.MeasureSpec;

public final class MeasureUtils {
    public static final MeasureUtils INSTANCE = new MeasureUtils();

    private MeasureUtils() {
    }

    /**
     * AT_MOST and EXACTLY both clamp the spec size into [minSize, maxSize], then remove padding,
     * floored at 0; e.g. size 500, min 100, max 400, padding 20 gives 380. UNSPECIFIED ignores the
     * spec size and gives maxSize minus padding.
     */
    public final int resolveSizeWithPadding(int measureSpec, int minSize, int maxSize, int padding) {
        int mode = MeasureSpec.getMode(measureSpec);
        // 1073741823 is the largest size a MeasureSpec can hold
        int max = Math.max(0, Math.min(MeasureSpec.getSize(measureSpec), 1073741823));
        // Integer.MIN_VALUE is AT_MOST, 0 is UNSPECIFIED, 1073741824 is EXACTLY
        if (mode != Integer.MIN_VALUE) {
            if (mode == 0) {
                return Math.max(0, maxSize - padding);
            }
            if (mode != 1073741824) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Unknown specMode: ");
                stringBuilder.append(mode);
                throw new IllegalArgumentException(stringBuilder.toString());
            }
        }
        if (max < minSize) {
            minSize = Math.max(0, minSize - padding);
        } else if (max > maxSize) {
            minSize = Math.max(0, maxSize - padding);
        } else {
            minSize = Math.max(0, max - padding);
        }
        return minSize;
    }

    public final int exactly(int size) {
        return makeSpec(size, 1073741824);
    }

    /**
     * Sizes to content plus padding: UNSPECIFIED clamps it into [minSize, maxSize], and EXACTLY
     * returns the spec size. AT_MOST clamps it only when the spec size covers both minSize and the
     * content, else returns the spec size; e.g. AT_MOST 300, content 290, padding 20 gives 300.
     */
    public final int resolveSizeWithPaddingAndMargin(int measureSpec, int minSize, int maxSize, int contentSize, int padding) {
        int mode = MeasureSpec.getMode(measureSpec);
        int max = Math.max(0, Math.min(MeasureSpec.getSize(measureSpec), 1073741823));
        contentSize += padding;
        if (mode != Integer.MIN_VALUE) {
            if (mode == 0) {
                if (contentSize < minSize) {
                    return minSize;
                }
                return contentSize > maxSize ? maxSize : contentSize;
            } else if (mode != 1073741824) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Unknown specMode: ");
                stringBuilder.append(mode);
                throw new IllegalArgumentException(stringBuilder.toString());
            }
        } else if (max >= minSize && max >= contentSize) {
            return Math.max(minSize, Math.min(contentSize, maxSize));
        }
        return max;
    }

    public final int makeSpec(int size, int mode) {
        return MeasureSpec.makeMeasureSpec(Math.max(0, Math.min(size, 1073741823)), mode);
    }
}
