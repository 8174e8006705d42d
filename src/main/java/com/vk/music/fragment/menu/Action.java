/*
 * Describes one menu entry that can be written to and read back from a Serializer. An entry has an
 * id, a title given as a resource or as a literal string, an optional icon and a value resource.
 * The constructors fill the parts they don't take with -1.
 */
package com.vk.music.fragment.menu;

import com.vk.core.serialize.Serializer;

public class Action extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<Action> CREATOR = new Serializer.Creator<Action>() {
        @Override
        public Action createFromSerializer(Serializer s) {
            return new Action(s);
        }

        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
    public final int id;
    public final int titleRes;
    public final int iconRes;
    public final String title;
    public int valueRes;
    public boolean visible;

    public Action(int id, int titleRes, int iconRes, int valueRes) {
        this.visible = true;
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.title = null;
        this.valueRes = valueRes;
    }

    /**
     * Text-based form: iconRes is always -1 here, and visible takes the value passed in.
     */
    public Action(int id, int titleRes, String title, int valueRes, boolean visible) {
        this.visible = true;
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = -1;
        this.title = title;
        this.valueRes = valueRes;
        this.visible = visible;
    }

    public Action(int id, int titleRes, int iconRes) {
        // default color resource
        this(id, titleRes, iconRes, 2131100002);
    }

    /**
     * Chains through the three-argument form, so the entry has no icon but still gets the default
     * value resource.
     */
    public Action(int id, int titleRes) {
        this(id, titleRes, -1);
    }

    public Action(int id, String title) {
        this(id, -1, title, -1, true);
    }

    /**
     * Must read fields in the same order serializeTo writes them.
     */
    private Action(Serializer s) {
        this.visible = true;
        this.id = s.readInt();
        this.titleRes = s.readInt();
        this.iconRes = s.readInt();
        this.title = s.readString();
        this.valueRes = s.readInt();
    }

    public void serializeTo(Serializer s) {
        s.writeInt(this.id);
        s.writeInt(this.titleRes);
        s.writeInt(this.iconRes);
        s.writeString(this.title);
        s.writeInt(this.valueRes);
    }

    /**
     * True when there is an icon or a literal title; for example Action(1, 5) has iconRes -1 and
     * no title, so it returns false, while Action(1, "Share") returns true.
     */
    public boolean hasContent() {
        return (this.iconRes == -1 && this.title == null) ? false : true;
    }
}
