/*
 * Opens a post's comments from the post's menu on the profile page and checks paging and sending
 * against the stub server. Twenty-one comments for post 7 and one for another post are stored. The
 * first page shows 20 comments with a "show more" row at position 20, and clicking that row
 * replaces it with comment 21. A sent comment is appended, scrolled into view and stored, and the
 * input is cleared. `text` forces a tall layout before reading a position, because holders exist
 * only for laid-out rows.
 */
package com.vk.wall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ProfileMethods;
import apistub.methods.WallMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.ProfileMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** The comments of a post, opened from the post's menu on a page. */
@RunWith(RobolectricTestRunner.class)
public class CommentThreadTest {

    /** The post's comments come page by page ("show more"); a comment sent is added and scrolled into view. */
    @Test
    public void postCommentsPageAndACommentSentIsShown() throws Exception {
        ApiServer server = TestApi.start();
        server.store().area(ProfileMethods.Data.class).posts.add(new JSONObject("{id:7,owner_id:1,from_id:1,text:'Hello'}"));
        WallMethods.Data data = server.store().area(WallMethods.Data.class);
        for (int i = 1; i <= 21; i++) {
            data.comments.add(new JSONObject().put("id", i).put("owner_id", 1).put("post_id", 7).put("from_id", 1).put("text", "c" + i));
        }
        // Belongs to post 8, so it must not be listed; it brings the stored total to 22 before
        // sending.
        data.comments.add(new JSONObject("{id:22,owner_id:1,post_id:8,from_id:1,text:'other post'}"));
        TestApi.signIn();

        FragmentWrapperActivity page = TestApi.openFromMenu(ProfileMenuHolder.class);
        RecyclerView wall = ((RecyclerPaginatedView) page.findViewById(R.id.profile_wall)).getRecyclerView();
        // Waits for three laid-out rows; the first row holds the post's menu.
        TestApi.runMainLooperUntil(() -> wall.getChildCount() == 3);
        wall.getChildAt(0).findViewById(R.id.entry_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with item 0, the entry that opens the comments
        // screen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));

        // A short screen keeps the whole thread from fitting, so scrolling to a new comment has an
        // effect to check.
        RuntimeEnvironment.setQualifiers("h400dp");
        FragmentWrapperActivity thread = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView list = thread.findViewById(R.id.comments_list);
        // 21 items means 20 comments plus the "show more" row.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("Ann Lee\nc1", text(list, 0));
        assertEquals("Show more comments", text(list, 20));
        // Scroll and lay out first so a holder exists at position 20 before it is clicked.
        list.scrollToPosition(20);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100000);
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        // The count stays 21 because comment 21 replaces the "show more" row.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 21 && "Ann Lee\nc21".equals(text(list, 20)));

        ((EditText) thread.findViewById(R.id.comments_input)).setText("Nice post");
        thread.findViewById(R.id.comments_send).performClick();
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 22);
        // Waits for pending layout so the last visible position reflects the scroll to the new
        // comment.
        TestApi.runMainLooperUntil(() -> !list.isLayoutRequested());
        assertEquals(21, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        assertEquals("Ann Lee\nNice post", text(list, 21));
        assertEquals("", ((EditText) thread.findViewById(R.id.comments_input)).getText().toString());
        // 22 stored before, plus the one sent.
        assertEquals(23, data.comments.size());
    }

    private static String text(RecyclerView list, int position) {
        list.measure(0, 0);
        // A 1000 by 100000 layout gives every row a holder, so any position can be read; null
        // comes back only when no holder exists.
        list.layout(0, 0, 1000, 100000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView).getText().toString();
    }
}
