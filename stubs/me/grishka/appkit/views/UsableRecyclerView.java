package me.grishka.appkit.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the appkit library's (not served) RecyclerView whose holders take taps (c) and
 * long presses (j) on their item view.
 */
public class UsableRecyclerView extends RecyclerView {

    public UsableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A holder told of taps on its item. */
    public interface c {
        void z();
    }

    /** A holder told of long presses on its item; true when it took the press. */
    public interface j {
        boolean A();
    }

    public abstract static class a<VH extends m> extends RecyclerView.Adapter<VH> {
    }

    public static class m extends RecyclerView.ViewHolder {
        public m(View itemView) {
            super(itemView);
            if (this instanceof c) {
                itemView.setOnClickListener(v -> ((c) this).z());
            }
            if (this instanceof j) {
                itemView.setOnLongClickListener(v -> ((j) this).A());
            }
        }
    }
}
