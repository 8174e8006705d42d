package com.dalsaza.lite.data;

/** One like as the likes label shows it: who liked and how the label may name them. */
public class LikeInfo {
    /** 1: a like of the item itself. */
    public int type;
    public String firstName;
    public String lastName;
    /** The name in the form the "liked by" phrases take; null when the full name serves. */
    public String nameAlt;
    /** A friend of the viewer, named in the label. */
    public boolean friend;
    /** A like the viewer may see. */
    public boolean visible;
    /** A like the label marks out (the viewer liked it too). */
    public boolean highlighted;
}
