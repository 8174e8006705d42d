package com.vk.attachpicker.stickers;

import java.util.ArrayList;
import java.util.List;

/** The stickers laid over an edited photo, in drawing order. */
public class StickersDrawingState {
    private final List<ISticker> stickers = new ArrayList<>();

    public List<ISticker> getStickers() {
        return stickers;
    }
}
