/*
 * Immutable value holding an id, a vertical offset and a stop-scroll flag, with value equality
 * over all three fields. Two instances built from the same arguments compare equal and share a
 * hash code.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list;

public final class ScrollParams {
    private final long id;
    private final int offsetY;
    private final boolean stopScroll;

    public ScrollParams(long id, int offsetY, boolean stopScroll) {
        this.id = id;
        this.offsetY = offsetY;
        this.stopScroll = stopScroll;
    }

    public final long getId() {
        return this.id;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final boolean getStopScroll() {
        return this.stopScroll;
    }

    /**
     * Returns true only when the other object is a ScrollParams and its id, offsetY and stopScroll
     * all match. Any other type, including null, fails the instanceof check and yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        boolean same;
        if (o instanceof ScrollParams) {
            ScrollParams scrollParams = (ScrollParams) o;
            if (this.id == scrollParams.id) {
                same = true;
            } else {
                same = false;
            }
            if (same) {
                if (this.offsetY == scrollParams.offsetY) {
                    same = true;
                } else {
                    same = false;
                }
                if (same) {
                    if (this.stopScroll == scrollParams.stopScroll) {
                        same = true;
                    } else {
                        same = false;
                    }
                    if (same) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Folds the 64-bit id into an int by XORing its high and low halves, then mixes in offsetY and
     * the flag (1 or 0) with multiplier 31. For example, id=1, offsetY=10, stopScroll=true gives
     * (1*31+10)*31+1 = 1272.
     */
    @Override
    public int hashCode() {
        boolean stop = this.stopScroll;
        if (stop) {
            stop = true;
        }
        int i = stop ? 1 : 0;
        return ((((int) (this.id ^ (this.id >>> 32))) * 31) + this.offsetY) * 31 + i;
    }

    /**
     * Produces text in the form ScrollParams(id=5, offsetY=0, stopScroll=false).
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ScrollParams(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", offsetY=");
        stringBuilder.append(this.offsetY);
        stringBuilder.append(", stopScroll=");
        stringBuilder.append(this.stopScroll);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
