/*
 * Tests the reply bar of a post's comments screen against the stub server. The sticker keyboard
 * shows pages only for owned packs, a sticker tap posts a comment with that sticker's id, and the
 * tabs panel slides away on downward scroll and back on upward scroll. A picked photo uploads
 * behind a progress dialog and attaches to the next comment unless the dialog was cancelled. Both
 * tests seed a post with startWithPost, reach the comments through openComments and read outcomes
 * from the server's WallMethods data.
 */
package com.vk.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.ProfileMethods;
import apistub.methods.StickersMethods;
import apistub.methods.WallMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment;
import com.vk.core.util.Screen;
import com.vk.instantjobs.InstantJob;
import com.vk.instantjobs.InstantJobManager;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.ProfileMenuHolder;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The reply bar of a post's comments screen: its sticker keyboard and its photo upload. */
@RunWith(RobolectricTestRunner.class)
public class ReplyBarTest {

    /** The user's pack is a page of its stickers; a tap sends one as a comment; scrolling down hides the tabs panel, up shows it. */
    @Test
    public void ownedPackStickerSentAsCommentAndPanelHidesOnScroll() throws Exception {
        ApiServer server = startWithPost();
        JSONArray stickers = new JSONArray();
        for (int i = 1; i <= 40; i++) {
            stickers.put(new JSONObject().put("sticker_id", 100 + i));
        }
        StickersMethods.Packs packs = server.store().area(StickersMethods.Packs.class);
        // Pack 5 holds sticker ids 101 to 140. Pack 6 is stored but not owned, so it must get no
        // page.
        packs.packs.put(5, new JSONObject().put("id", 5).put("title", "Dogs").put("stickers", stickers));
        packs.packs.put(6, new JSONObject("{id:6,title:'Not bought',stickers:[{sticker_id:9}]}"));
        // User 1 owns pack 5 only; the set is mutable so the server can change it.
        server.store().area(ModelsData.class).stickers.put(1, new HashSet<>(Set.of(5)));
        FragmentWrapperActivity thread = openComments();

        thread.findViewById(R.id.comments_stickers).performClick();
        ViewPager pages = thread.findViewById(R.id.stickers_pages);
        // Two pages, with the owned pack at index 1.
        TestApi.runMainLooperUntil(() -> pages.getAdapter().getCount() == 2);
        // Switched without smooth scrolling; page() then returns null until the page is laid out.
        pages.setCurrentItem(1, false);
        TestApi.runMainLooperUntil(() -> page(pages) != null);
        RecyclerView page = page(pages);
        assertEquals(40, page.getAdapter().getItemCount());
        // Position 2 is the third sticker, so the comment's id is 100 + 3 = 103.
        page.findViewHolderForAdapterPosition(2).itemView.performClick();
        WallMethods.Data data = server.store().area(WallMethods.Data.class);
        TestApi.runMainLooperUntil(() -> data.comments.size() == 1);
        assertEquals(103, data.comments.get(0).getInt("sticker_id"));

        View panel = thread.findViewById(R.id.stickers_panel);
        page.scrollBy(0, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After scrolling down 200 px and one second for the animation, the panel sits 48 dp down
        // and out of view; scrolling up 100 px brings it back to 0.
        assertEquals(Screen.dp(48), panel.getTranslationY(), 0f);
        page.scrollBy(0, -100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, panel.getTranslationY(), 0f);
    }

    /** A photo picked uploads under a progress dialog and goes with the next comment; cancelling the dialog cancels the upload. */
    @Test
    public void uploadedPhotoAttachedCancelledOneNot() throws Exception {
        WallMethods.Data data = startWithPost().store().area(WallMethods.Data.class);
        FragmentWrapperActivity thread = openComments();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), new byte[1000]);
        // Two rounds: round 0 lets the upload finish, round 1 cancels the dialog first.
        for (int i = 0; i < 2; i++) {
            thread.findViewById(R.id.comments_attach).performClick();
            shadowOf(thread).receiveResult(TestApi.nextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(FilePickerFragment.RESULT_FILE, file.getPath()));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (i == 1) {
                dialog.cancel();
            }
            boolean[] done = new boolean[1];
            // A no-op job on the upload queue. The wait treats its run as a sign that the upload
            // queued before it has been handled.
            InstantJobManager.INSTANCE.submit(new InstantJob() {
                public String getQueueName() { return "UploadTaskQueue"; }
                public NotificationShowCondition getNotificationCondition() { return NotificationShowCondition.NEVER; }
                protected void execute(ProgressListener l) { done[0] = true; }
            });
            TestApi.runMainLooperUntil(() -> done[0]);
            // Runs the main-thread work posted by the finished job, such as closing the dialog,
            // before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            ((EditText) thread.findViewById(R.id.comments_input)).setText("c" + i);
            thread.findViewById(R.id.comments_send).performClick();
            // An effectively final copy of the loop index for the lambda.
            int count = i + 1;
            TestApi.runMainLooperUntil(() -> data.comments.size() == count);
        }
        // Only the first comment carries the uploaded photo, and the cancelled round's comment has
        // no attachments key.
        assertEquals("photo1_2", data.comments.get(0).getString("attachments"));
        assertFalse(data.comments.get(1).has("attachments"));
    }

    private static ApiServer startWithPost() throws Exception {
        ApiServer server = TestApi.start();
        server.store().area(ProfileMethods.Data.class).posts.add(new JSONObject("{id:7,owner_id:1,from_id:1,text:'Hello'}"));
        return server;
    }

    /** Signs in and opens the post's comments from its menu on the user's page. */
    private static FragmentWrapperActivity openComments() {
        TestApi.signIn();
        FragmentWrapperActivity profile = TestApi.openFromMenu(ProfileMenuHolder.class);
        RecyclerView wall = ((RecyclerPaginatedView) profile.findViewById(R.id.profile_wall)).getRecyclerView();
        // Waits for three laid-out rows and opens the menu on the first, which holds the post.
        TestApi.runMainLooperUntil(() -> wall.getChildCount() == 3);
        wall.getChildAt(0).findViewById(R.id.entry_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        // The menu item starts the comments screen, which is built from the captured intent.
        return Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
    }

    /** The shown page of the pack: the one holding its 40 stickers, once laid out. */
    private static RecyclerView page(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pages.getChildAt(i);
            // Picks the pack's page by its 40 items and only once it has laid-out children, so
            // null means not shown yet.
            if (page.getAdapter().getItemCount() == 40 && page.getChildCount() > 0) {
                return page;
            }
        }
        return null;
    }
}
