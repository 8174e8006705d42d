/*
 * Drives the posting screen, opened from the menu's posting row, under Robolectric. Each test
 * starts its own stub server, signs in, and checks what the stub stored once the screen sends. The
 * tests cover a poster background chosen in the pager and a picture background fetched into it.
 * They also cover the wall picker with friends-only and a postponed time, and photos laid into the
 * FlexLayout grid and reordered by a drag. The last ones cover a document picked three times, a
 * draft kept and cleared through local broadcasts, and the row's picture set by a broadcast.
 * Private helpers open the screen while keeping its controller, find the row, return a file as a
 * picker result, pick a time, lay the grid out 600 px wide and send raw touches.
 */
package com.vk.newsfeed.posting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.PostingMethods;
import apistub.methods.UploadMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment;
import com.vk.common.view.flex.FlexLayout;
import com.vk.common.view.flex.SizeEntities;
import com.vk.common.view.flex.SizeEntities1;
import com.vk.common.view.flex.SizeEntities3;
import com.vk.common.view.flex.strategy.FlexLayoutStrategy;
import com.vk.menu.PostingMenuHolder;
import com.vk.newsfeed.items.posting.item.PostingItemPresenter;
import com.vk.newsfeed.c.PostingDraftInteractor;
import com.vk.newsfeed.views.poster.PosterBackgroundView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's "New post" row: the posting screen writes a post (text, poster, photos) and keeps an unsent one as a draft. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every menu row
public class PostingScreenTest {

    @Test
    public void typedTextOnChosenPosterIsPosted() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(PostingMenuHolder.class);
        ((EditText) screen.findViewById(R.id.post_edit)).setText("Hello wall");

        // The poster takes the text; the pager moves to the second background.
        screen.findViewById(R.id.posting_poster).performClick();
        ViewPager pager = screen.findViewById(R.id.pager);
        // The pager's adapter has pages only after poster settings load. Waiting for a count above
        // 0 keeps the page change below from acting on an empty pager.
        TestApi.runMainLooperUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // Text typed into the post editor must appear in the poster's own text field.
        assertEquals("Hello wall", ((EditText) screen.findViewById(R.id.edit_text)).getText().toString());
        // The assertion after sending expects the page one step on to carry background id 2.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        screen.findViewById(R.id.posting_send).performClick();

        List<JSONObject> posts = server.store().area(PostingMethods.Data.class).posts;
        // The stored post is read only once the screen is finishing after the send.
        TestApi.runMainLooperUntil(screen::isFinishing);
        assertEquals("Hello wall", posts.get(0).getString("text"));
        assertEquals(2, posts.get(0).getInt("poster_bkg_id"));
    }

    @Test
    public void pictureBackgroundIsFetchedAndDrawn() throws Exception {
        ApiServer server = TestApi.start();
        // One category holding background 4, whose image entry points to a 4x4 picture on the stub
        // server's files path.
        server.store().area(PostingMethods.Data.class).posterSettings = new JSONObject("{base_path:'', constants:{max_text_length:160},"
                + "categories:[{id:'pics', backgrounds:[{id:4, color:'336699', text_color:'ffffff', image:[{url:'/files/posters/4.png', width:4, height:4}]}]}]}");
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(PostingMenuHolder.class);
        screen.findViewById(R.id.posting_poster).performClick();
        ViewPager pager = screen.findViewById(R.id.pager);
        // The wait needs a bitmap on the first page's layer, which appears only after the picture
        // has been fetched and decoded.
        TestApi.runMainLooperUntil(() -> pager.getChildCount() > 0
                && ((PosterBackgroundView) pager.getChildAt(0)).getLayer().getBitmap() != null);
        // The width of 4 matches the picture's declared width, so the fetched image is what was
        // drawn.
        assertEquals(4, ((PosterBackgroundView) pager.getChildAt(0)).getLayer().getBitmap().getWidth());
    }

    @Test
    public void settingsPostOnACommunityWallForFriendsLater() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData models = server.store().area(ModelsData.class);
        // Both groups are administered by user 1, but group 6 is deactivated as banned. The wall
        // list is expected to offer the user's own wall and group 5, which makes 2 entries.
        models.groups.put(5, new JSONObject("{id:5,name:'Cats',type:'group'}"));
        models.groups.put(6, new JSONObject("{id:6,name:'Gone',type:'group',deactivated:'banned'}"));
        models.admins.put(5, new HashSet<>(Arrays.asList(1)));
        models.admins.put(6, new HashSet<>(Arrays.asList(1)));
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(PostingMenuHolder.class);
        ((EditText) screen.findViewById(R.id.post_edit)).setText("Later");

        // The wall: the user's own, or the one community still active.
        View owner = screen.findViewById(R.id.posting_owner);
        // The owner row is waited on until visible, since the picker can only be opened from it
        // then.
        TestApi.runMainLooperUntil(() -> owner.getVisibility() == View.VISIBLE);
        owner.performClick();
        AlertDialog walls = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, walls.getListView().getAdapter().getCount());
        // Entry 1 is group 5; entry 0 is the user's own wall.
        shadowOf(walls.getListView()).performItemClick(1);
        TestApi.runMainLooperUntil(() -> ((TextView) owner).getText().toString().equals("Cats"));
        screen.findViewById(R.id.posting_settings).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.posting_settings_list);
        // Row 0 is the friends-only toggle and row 1 opens the postpone dialog, as the stored
        // post's fields confirm later.
        TestApi.runMainLooperUntil(() -> menu.getChildCount() == 2);
        menu.getChildAt(0).performClick();
        // A toggled row's label begins with a check mark.
        TestApi.runMainLooperUntil(() -> ((TextView) menu.getChildAt(0)).getText().toString().startsWith("✓"));

        // Postpone: a time already past today is turned down; tomorrow at 10:30 is taken.
        menu.getChildAt(1).performClick();
        AlertDialog postpone = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker date = postpone.findViewById(R.id.posting_postpone_date);
        TextView time = postpone.findViewById(R.id.posting_postpone_time);
        Calendar tomorrow = Calendar.getInstance();
        // The date is first set to today, so a time of 00:00 is already past.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        String shown = time.getText().toString();
        // The past time is turned down with a toast, and the row keeps the text it showed before.
        pickTime(time, 0, 0);
        assertEquals("Pick a time later than now", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, time.getText().toString());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // This moves to the next day at 10:30:00. The six-field set leaves the milliseconds of now
        // untouched, which the division by 1000 below drops again.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), 10, 30, 0);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        pickTime(time, 10, 30);
        // The time row shows the picked time in the device's own time format.
        assertEquals(android.text.format.DateFormat.getTimeFormat(screen).format(tomorrow.getTime()), time.getText().toString());
        postpone.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApi.runMainLooperUntil(() -> !postpone.isShowing());
        screen.findViewById(R.id.posting_send).performClick();

        List<JSONObject> posts = server.store().area(PostingMethods.Data.class).posts;
        TestApi.runMainLooperUntil(screen::isFinishing);
        // Group 5's wall is stored as owner_id -5, the group id negated.
        assertEquals(-5, posts.get(0).getInt("owner_id"));
        assertEquals(1, posts.get(0).getInt("friends_only"));
        // Milliseconds divided by 1000 give whole seconds. For example, 10:30:00.437 and 10:30:00
        // compare equal.
        assertEquals(tomorrow.getTimeInMillis() / 1000, posts.get(0).getLong("publish_date"));
    }

    @Test
    public void pickedPhotosFillTheGridAndCanBeRemovedAndMoved() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(PostingMenuHolder.class);
        FlexLayout grid = screen.findViewById(R.id.posting_attachments);
        // The three files are 1000, 2000 and 3000 zero bytes. Each pick is waited on until its
        // tile joins the grid, and count copies i because the lambda needs an effectively final
        // value.
        for (int i = 1; i <= 3; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            Files.write(file.toPath(), new byte[1000 * i]);
            pick(screen, R.id.posting_attach, file);
            int count = i;
            TestApi.runMainLooperUntil(() -> grid.getChildCount() == count);
        }

        // Each tile stands where the grid's strategy for three square items puts it.
        layout(grid);
        // The expected layout comes from the same strategy for three items. It is given the grid's
        // width twice and 1f for each photo. Each tile's left, top, width and height must equal
        // its rectangle.
        SizeEntities1 expected = new FlexLayoutStrategy().getStrategy(3).layout(new SizeEntities(grid.getWidth(), grid.getWidth(), new float[]{1f, 1f, 1f}));
        for (int i = 0; i < 3; i++) {
            SizeEntities3 rect = expected.getChildrenCoordinates().get(i);
            View tile = grid.getChildAt(i);
            assertEquals(Arrays.asList(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()),
                    Arrays.asList(tile.getLeft(), tile.getTop(), tile.getWidth(), tile.getHeight()));
        }

        // Remove the first photo; drag the (new) second onto the first.
        grid.getChildAt(0).findViewById(R.id.posting_attachment_remove).performClick();
        // The grid is laid out again so positions reflect the two remaining tiles before the drag.
        layout(grid);
        assertEquals(2, grid.getChildCount());
        View second = grid.getChildAt(1);
        // The press is 5 px inside the second tile's corner and the release is at (5, 5), inside
        // the first tile. No move events are sent between the two.
        touch(grid, MotionEvent.ACTION_DOWN, second.getLeft() + 5, second.getTop() + 5);
        touch(grid, MotionEvent.ACTION_UP, 5, 5);
        screen.findViewById(R.id.posting_send).performClick();
        List<JSONObject> posts = server.store().area(PostingMethods.Data.class).posts;
        TestApi.runMainLooperUntil(() -> !posts.isEmpty());
        List<JSONObject> photos = server.store().area(UploadMethods.Data.class).photos;
        // After the first tile is removed and the last one dragged to the front, the post's
        // attachments are expected to be the stub's third stored upload and then its second.
        assertEquals(photos.get(2).getInt("id"), posts.get(0).getJSONArray("attachments").getJSONObject(0).getJSONObject("photo").getInt("id"));
        assertEquals(photos.get(1).getInt("id"), posts.get(0).getJSONArray("attachments").getJSONObject(1).getJSONObject("photo").getInt("id"));
        assertEquals(2, posts.get(0).getJSONArray("attachments").length());
    }

    @Test
    public void pickedDocumentIsAttachedOnceUploadedAndPosted() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(PostingMenuHolder.class);
        FlexLayout grid = screen.findViewById(R.id.posting_attachments);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), new byte[1234]);
        // The same file picked again, while it uploads and once it is saved, is not attached twice.
        for (int i = 0; i < 3; i++) {
            pick(screen, R.id.posting_attach_document, file);
            assertEquals(1, grid.getChildCount());
            assertEquals("notes.txt", ((TextView) grid.getChildAt(0).findViewById(R.id.posting_attachment_title)).getText().toString());
            // Alpha 1 is taken as the sign the upload has finished, so the third pick meets an
            // already saved document.
            if (i == 1) TestApi.runMainLooperUntil(() -> grid.getChildAt(0).getAlpha() == 1f);
        }

        screen.findViewById(R.id.posting_send).performClick();
        List<JSONObject> posts = server.store().area(PostingMethods.Data.class).posts;
        TestApi.runMainLooperUntil(() -> !posts.isEmpty());
        JSONObject doc = posts.get(0).getJSONArray("attachments").getJSONObject(0).getJSONObject("doc");
        // The doc's title and size must match the picked file: notes.txt and 1234 bytes.
        assertEquals(Arrays.asList("notes.txt", 1234), Arrays.asList(doc.getString("title"), doc.getInt("size")));
    }

    @Test
    public void unsentPostIsKeptAsDraftUntilSent() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        List<String> events = new ArrayList<>();
        // Records the type extra of each local broadcast with action draft, so the waits can see
        // draftAdded and draftRemoved.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("type"));
            }
        }, new IntentFilter("draft"));
        // The menu screen is built once and kept, so its posting row can be clicked twice and its
        // label read after each step.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<FragmentWrapperActivity> first = openFromMenu(main);
        ((EditText) first.get().findViewById(R.id.post_edit)).setText("Half a thought");
        // finish() and then pause, stop and destroy take the posting screen through closing. The
        // unsent text is expected to become a draft on the way.
        first.get().finish();
        first.pause().stop().destroy();
        TestApi.runMainLooperUntil(() -> events.contains("draftAdded"));
        assertEquals("New post (draft)", postingRow(main).getText().toString());

        // Opened again, the screen shows the draft; once sent, the draft is gone.
        FragmentWrapperActivity second = openFromMenu(main).get();
        EditText text = second.findViewById(R.id.post_edit);
        TestApi.runMainLooperUntil(() -> text.getText().toString().equals("Half a thought"));
        second.findViewById(R.id.posting_send).performClick();
        TestApi.runMainLooperUntil(() -> events.contains("draftRemoved"));
        assertEquals("New post", postingRow(main).getText().toString());
        assertEquals("Half a thought", server.store().area(PostingMethods.Data.class).posts.get(0).getString("text"));
        long[] last = {0};
        // The stub sets no starting value, so 0 serves as "not yet emitted" and the wait ends on
        // any other id. The -1 expected after sending is what the interactor reports once the
        // draft is gone.
        PostingDraftInteractor.INSTANCE.loadLastDraftId().subscribe(id -> last[0] = id);
        TestApi.runMainLooperUntil(() -> last[0] != 0);
        assertEquals(-1, last[0]);
    }

    @Test
    public void usersNewPhotoShowsOnTheRow() throws Exception {
        ApiServer server = TestApi.start();
        // Poster settings with one background and an empty image list.
        server.store().area(PostingMethods.Data.class).posterSettings = new JSONObject("{categories:[{backgrounds:[{id:4, color:'336699', image:[]}]}]}");
        TestApi.signIn();
        TextView row = postingRow(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The broadcast names item 1 and a picture URL on the stub server. The row is then
        // expected to get its left compound drawable, index 0.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(PostingItemPresenter.ACTION_PHOTO)
                .putExtra("id", 1).putExtra("photo", server.url() + "/files/posters/4.png"));
        TestApi.runMainLooperUntil(() -> row.getCompoundDrawables()[0] != null);
    }

    /** TestApi.openFromMenu on the given menu screen, keeping the posting screen's controller to close it. */
    private static ActivityController<FragmentWrapperActivity> openFromMenu(MainActivity main) {
        // The row's click only starts an activity. The started intent is built and taken to
        // resumed with setup(), and the controller is returned so callers can pause, stop and
        // destroy it.
        postingRow(main).performClick();
        return Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup();
    }

    private static TextView postingRow(MainActivity main) {
        RecyclerView menu = main.findViewById(R.id.menu_list);
        // The menu must have laid out at least one row first. Only laid-out children are searched,
        // and a missing row fails the test with an AssertionError.
        TestApi.runMainLooperUntil(() -> menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof PostingMenuHolder) return (TextView) menu.getChildAt(i);
        }
        throw new AssertionError("no posting row");
    }

    /** The button opens the file picker, which gives the file back. */
    private static void pick(Activity screen, int button, File file) {
        // The click starts the picker. receiveResult hands the screen RESULT_OK with the file's
        // path under RESULT_FILE without running the picker.
        screen.findViewById(button).performClick();
        shadowOf(screen).receiveResult(TestApi.nextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(FilePickerFragment.RESULT_FILE, file.getPath()));
    }

    /** Opens the time dialog from the postpone dialog's time row and sets the time there. */
    private static void pickTime(TextView row, int hour, int minute) {
        row.performClick();
        // The time dialog is taken as the latest shown dialog. The new time applies only once its
        // OK button is clicked.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    private static void layout(View view) {
        // The width is exactly 600 px and the height unspecified, so the grid takes the height its
        // tiles need. Placing it at the origin keeps tile positions in the grid's own frame, which
        // the touches use too.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp with no meta state. The event goes straight to the grid,
        // so x and y are in the grid's coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
