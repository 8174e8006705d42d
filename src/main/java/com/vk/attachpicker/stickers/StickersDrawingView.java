/*
 * Keeps the stickers in a list that sets both paint order and hit order, and redraws after each
 * add or remove.
 */
package com.vk.attachpicker.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/** Draws the stickers of its state over the edited picture. */
public class StickersDrawingView extends View {
    private final StickersDrawingState state = new StickersDrawingState();

    public StickersDrawingView(Context context) {
        super(context);
    }

    public StickersDrawingState getState() {
        return state;
    }

    public void addSticker(ISticker sticker) {
        state.getStickers().add(sticker);
        // Requests a redraw so the change shows at once.
        invalidate();
    }

    public void removeSticker(ISticker sticker) {
        // Removes the first item equal to the given one.
        state.getStickers().remove(sticker);
        invalidate();
    }

    /** The topmost sticker at the point, or null. */
    public ISticker findSticker(float x, float y) {
        // Searches from the end, because onDraw paints later stickers over earlier ones, so the
        // last hit is the one on top.
        for (int i = state.getStickers().size() - 1; i >= 0; i--) {
            if (state.getStickers().get(i).contains(x, y)) {
                return state.getStickers().get(i);
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ISticker sticker : state.getStickers()) {
            sticker.draw(canvas);
        }
    }
}
