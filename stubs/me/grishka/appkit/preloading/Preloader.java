package me.grishka.appkit.preloading;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the list preloader of me.grishka.appkit (not served): the items of a paged list,
 * those shown (a()) and those fetched ahead of the list (b()). This one shows each page as it
 * arrives, so b() stays empty.
 */
public class Preloader<T> {

    public interface Listener<T> {
        void onAppendItems(List<T> items);

        /** The items were dropped for a reload. */
        default void onClearItems() {
        }
    }

    private final ArrayList<T> shown = new ArrayList<>();
    private final ArrayList<T> ahead = new ArrayList<>();
    private final Listener<T> listener;
    private boolean more = true;
    private boolean loading;

    public Preloader(Listener<T> listener) {
        this.listener = listener;
    }

    public List<T> a() {
        return shown;
    }

    public List<T> b() {
        return ahead;
    }

    /** Whether the server holds more after the items shown. */
    public boolean hasMore() {
        return more;
    }

    /** Whether a page is on its way. */
    public boolean c() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Reload: drops the items and asks the listener for the list anew. */
    public void d() {
        shown.clear();
        ahead.clear();
        more = true;
        loading = false;
        listener.onClearItems();
    }

    /** A page arrived; more: the server holds more after it. */
    public void a(List<T> page, boolean more) {
        this.more = more;
        shown.addAll(page);
        listener.onAppendItems(page);
    }
}
