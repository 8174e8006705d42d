/*
 * Walks through the profile pages of users and communities inside the app's wrapper activity. Each
 * test seeds a test API server's store, signs in and then opens a page. A user's page is reached
 * through search. A community's page comes through openCommunity, which stores the group under id
 * 5, bookmarks "page -5" for user 1 and taps the bookmark. The own page comes from the menu's
 * profile row. Tests then wait on the main looper for the loaded views, or follow a tap to the
 * next started activity, dialog or store record. The shared helpers find views by type and build
 * photo JSON with one 604×453 size.
 */
package com.vk.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.MarketMethods;
import apistub.methods.ProfileMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.bus.RxBus;
import com.vk.core.fragments.FragmentEntry;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.FaveMenuHolder;
import com.vk.menu.ProfileMenuHolder;
import com.vk.menu.SearchMenuHolder;
import com.vk.navigation.Navigator;
import com.vk.navigation.NavigatorKeys;
import com.vk.notifications.GroupEvent;
import com.vk.notifications.GroupedNotificationsFragment;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The profile pages: a user's found in the search, a community's from its bookmark with its photos in the viewer, the own page from the menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreenTest {

    /** A user tapped in the search opens the user's page: name, status, counters, videos, then the wall, newest first. */
    @Test
    public void userFoundInSearchOpensThePageWithCountersAndWall() throws Exception {
        ApiServer server = TestApi.start();
        // User 2 is found later by the query "boris".
        server.store().addUser(2, "boris", "pw", "Boris", "Petrov");
        ModelsData data = server.store().area(ModelsData.class);
        // One photo owned by user 2, counted as "1 photos".
        data.photos.add(photo(1, 2));
        // Two friends for user 2, counted as "2 friends".
        data.friends.put(2, new java.util.HashSet<>(java.util.Arrays.asList(1, 3)));
        ProfileMethods.Data profiles = server.store().area(ProfileMethods.Data.class);
        profiles.statuses.put(2, "At the sea");
        data.videos.put("2_1", new JSONObject("{id:1,owner_id:2,title:'Waves'}"));
        java.util.List<JSONObject> goods = server.store().area(MarketMethods.Data.class).goods;
        // Goods of owner 3 are seeded next to owner 2's, so the shop must list only the page
        // owner's item.
        goods.add(new JSONObject("{id:1,owner_id:3,title:'Not his',price:{text:'1 $'}}"));
        goods.add(new JSONObject("{id:2,owner_id:2,title:'Kite',price:{text:'5 $'}}"));
        profiles.posts.add(new JSONObject("{id:1,owner_id:2,from_id:2,text:'First post'}"));
        // A post on owner 3's wall, which must not appear on or count toward user 2's wall.
        profiles.posts.add(new JSONObject("{id:1,owner_id:3,from_id:3,text:'Not his'}"));
        profiles.posts.add(new JSONObject("{id:2,owner_id:2,from_id:1,text:'Hi Boris'}"));
        TestApi.signIn();

        FragmentWrapperActivity search = TestApi.openFromMenu(SearchMenuHolder.class);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("boris");
        RecyclerView found = search.findViewById(R.id.search_restore_list);
        // Exactly one search result, the seeded user.
        TestApi.runMainLooperUntil(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();

        // The tap starts a new activity, which is built from its intent to get the page.
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.profile_name);
        TestApi.runMainLooperUntil(() -> "Boris Petrov".equals(name.getText().toString()));
        assertEquals("At the sea", ((TextView) page.findViewById(R.id.profile_status)).getText().toString());
        // 2 friends, 1 photo and 2 posts on owner 2's wall; the post on owner 3's wall is not
        // counted, and the parts are separated by two spaces.
        assertEquals("2 friends  1 photos  2 posts", ((TextView) page.findViewById(R.id.profile_counters)).getText().toString());
        RecyclerView videos = page.findViewById(R.id.profile_videos);
        TestApi.runMainLooperUntil(() -> videos.getChildCount() == 1);
        assertEquals("Waves", ((TextView) videos.getChildAt(0)).getText().toString());
        RecyclerView shop = page.findViewById(R.id.profile_goods);
        TestApi.runMainLooperUntil(() -> shop.getChildCount() == 1);
        // Only owner 2's item is listed, shown as title and price joined by a middle dot.
        assertEquals("Kite · 5 $", ((TextView) shop.getChildAt(0)).getText().toString());
        RecyclerView wall = ((RecyclerPaginatedView) page.findViewById(R.id.profile_wall)).getRecyclerView();
        // The wall renders six children for its two posts. The post with id 2 is at position 1 and
        // the post with id 1 at position 4, newest first.
        TestApi.runMainLooperUntil(() -> wall.getChildCount() == 6);
        // The post written by user 1 on this wall shows the signed-in account's name above its
        // text.
        assertEquals("Ann Lee\nHi Boris", ((TextView) wall.getChildAt(1).findViewById(R.id.entry_text)).getText().toString());
        assertEquals("Boris Petrov\nFirst post", ((TextView) wall.getChildAt(4).findViewById(R.id.entry_text)).getText().toString());
    }

    /** A community's page, opened from its bookmark, counts its photos and shows its music (a track with no file does not play); the photos button opens them in the viewer, which asks for the next page at the end. */
    @Test
    public void communityPageCountsPhotosAndTheViewerPagesThem() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        // The community is stored under id 5, and everything it owns uses the negative owner id
        // -5.
        data.groups.put(5, new JSONObject("{id:5,name:'Pet lovers',type:'group'}"));
        // Album id -6 matches the album_id that the photo helper gives every photo.
        data.albums.add(new JSONObject("{id:-6,owner_id:-5,title:'Profile photos'}"));
        // Twenty photos: more than the viewer's first page, so the viewer has to load a second
        // page.
        for (int i = 1; i <= 20; i++) {
            data.photos.add(photo(i, -5));
        }
        // Audio 2 belongs to owner 3 and is not expected among the community's music, which leaves
        // the rows for audio 1 and playlist 4.
        data.musicSections.add(new JSONObject("{id:'s1',title:'Pets',audios:[{id:1,owner_id:-5,title:'Meow'},{id:2,owner_id:3,title:'Woof'}],playlists:[{id:4,owner_id:-5,title:'Purrs'}]}"));
        TestApi.signIn();

        // The bookmark "page -5" is what the bookmarks list opens as community 5's page.
        data.faves.put(1, new java.util.LinkedHashSet<>(java.util.Collections.singletonList("page -5")));
        FragmentWrapperActivity bookmarks = TestApi.openFromMenu(FaveMenuHolder.class);
        TestApi.runMainLooperUntil(() -> bookmarks.findViewById(R.id.fave_pages_list) != null
                && ((RecyclerView) bookmarks.findViewById(R.id.fave_pages_list)).getChildCount() == 1);
        ((RecyclerView) bookmarks.findViewById(R.id.fave_pages_list)).getChildAt(0).performClick();
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.profile_name);
        TestApi.runMainLooperUntil(() -> "Pet lovers".equals(name.getText().toString()));
        // The counter shows the total of 20 photos.
        assertEquals("20 photos", ((TextView) page.findViewById(R.id.profile_counters)).getText().toString());
        android.view.ViewGroup music = page.findViewById(R.id.profile_music);
        assertEquals(2, music.getChildCount());
        assertEquals("♪ Meow", ((TextView) music.getChildAt(0)).getText().toString());
        assertEquals("Playlist: Purrs", ((TextView) music.getChildAt(1)).getText().toString());
        // Its track has no file: tapped, it does not play.
        music.getChildAt(0).performClick();
        // The track has no file, so tapping it shows a toast instead of playing.
        TestApi.runMainLooperUntil(() -> "This track is not available".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.profile_photos_button).performClick();
        // The viewer appears once its dialog has its title view.
        TestApi.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.photo_viewer_title) != null);
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertEquals("Community photos", ((TextView) viewer.findViewById(R.id.photo_viewer_title)).getText().toString());
        TextView counter = viewer.findViewById(R.id.photo_viewer_counter);
        assertEquals("1 of 20", counter.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.photo_viewer_pager);
        // The viewer starts with 15 photos loaded, while the counter above already uses the total
        // of 20.
        assertEquals(15, pager.getAdapter().getCount());
        // Index 13 is near the end of the 15 loaded, so moving there makes the viewer load the
        // next page, after which the adapter holds all 20.
        pager.setCurrentItem(13);
        TestApi.runMainLooperUntil(() -> pager.getAdapter().getCount() == 20);
        // The counter shows index 13 plus one.
        assertEquals("14 of 20", counter.getText().toString());
        // Asked again with the server gone: no error goes unhandled (on a device, a crash).
        viewer.dismiss();
        // With the server stopped, the next load fails. RxJava's global error handler collects any
        // error that no subscriber handled, and the list must stay empty.
        server.stop();
        java.util.List<Throwable> unhandled = new java.util.ArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(unhandled::add);
        page.findViewById(R.id.profile_photos_button).performClick();
        // Waits until a new dialog exists that is not showing, which marks the end of the failed
        // load.
        TestApi.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != viewer && !ShadowDialog.getLatestDialog().isShowing());
        // Resets the global handler so that later tests get RxJava's default behaviour.
        io.reactivex.plugins.RxJavaPlugins.reset();
        assertEquals("[]", unhandled.toString());
    }

    /** A community without a main album shows its status line; its join button asks first; OK joins it on the server, whose refusal shows in the app's dialog. */
    @Test
    public void joiningACommunityIsConfirmedInADialog() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        // A community with no main album shows its status line on the page.
        FragmentWrapperActivity page = openCommunity(data, "{id:5,name:'Pet lovers',type:'group',status:'Cats welcome'}");
        assertEquals("Cats welcome", ((TextView) page.findViewById(R.id.profile_status)).getText().toString());
        page.findViewById(R.id.profile_join_button).performClick();
        // The join button opens a confirmation dialog before anything is sent.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK adds user 1 to community 5's members in the store.
        TestApi.runMainLooperUntil(() -> data.members.containsKey(5) && data.members.get(5).contains(1));
        // The server refusing (the community is gone) shows its error in the app's dialog.
        data.groups.remove(5);
        page.findViewById(R.id.profile_join_button).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends when a new dialog replaces the confirmation; that dialog carries the app's
        // error message.
        TestApi.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != ask);
        assertEquals("Could not load the data", org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /** A community's address: the route button offers the apps that build a route to it; the one tapped gets the coordinates. */
    @Test
    public void routeToTheCommunityOpensThePickedApp() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        // The route intent to the address's coordinates; its URI must match what the app builds.
        android.content.Intent navigation = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("google.navigation:q=55.75,37.61"));
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "maps";
        app.activityInfo.name = "Navigation";
        app.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        // Registers exactly one app for that intent with the package manager, so the chooser can
        // list a single row.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(navigation, app);
        FragmentWrapperActivity page = openCommunity(data, "{id:5,name:'Pet lovers',type:'group',addresses:[{title:'Shop',latitude:55.75,longitude:37.61}]}");
        View route = page.findViewById(R.id.profile_route_button);
        // The route button becomes visible only after the page has loaded an address.
        TestApi.runMainLooperUntil(() -> route.getVisibility() == View.VISIBLE);
        route.performClick();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The dialog's list is not laid out by itself in the test, so it is measured at 320 px
        // wide and at most 470 px high, then laid out so its rows exist.
        apps.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        apps.layout(0, 0, 320, apps.getMeasuredHeight());
        assertEquals(1, apps.getChildCount());
        apps.getChildAt(0).performClick();
        android.content.Intent started = TestApi.nextStartedActivity();
        assertEquals("google.navigation:q=55.75,37.61", started.getDataString());
        // The started intent targets the picked app's package.
        assertEquals("maps", started.getComponent().getPackageName());
    }

    /** A community's addresses button lists its addresses (pages of 10, counted); a phone tapped opens the dialer. */
    @Test
    public void communityAddressesAreListedAndDialled() throws Exception {
        StringBuilder addresses = new StringBuilder();
        // Builds 25 addresses, "Shop 1" to "Shop 25", each with the phone "+7000" followed by its
        // number.
        for (int i = 1; i <= 25; i++) addresses.append(i > 1 ? "," : "").append("{title:'Shop ").append(i).append("',latitude:55,longitude:37,phone:'+7000").append(i).append("'}");
        FragmentWrapperActivity page = openCommunity(TestApi.start().store().area(ModelsData.class), "{id:5,name:'Pet lovers',type:'group',addresses:[" + addresses + "]}");
        View button = page.findViewById(R.id.profile_addresses_button);
        TestApi.runMainLooperUntil(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        FragmentWrapperActivity list = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView rows = ((RecyclerPaginatedView) list.findViewById(R.id.community_addresses)).getRecyclerView();
        // Waits for the first page of addresses to arrive.
        TestApi.runMainLooperUntil(() -> rows.getAdapter().getItemCount() > 0);
        // The row shows the address title and its phone on two lines.
        assertEquals("Shop 1\n+70001", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        // Tapping the row starts the dialer with a tel: URI.
        assertEquals("tel:+70001", TestApi.nextStartedActivity().getDataString());
        // The count is the community's, whatever pages are loaded so far (10 a page).
        assertEquals("Addresses: 25", ((TextView) list.findViewById(R.id.community_addresses_count)).getText().toString());
        // Over the list, the map's snapshot, blurred (StaticMapFragment).
        assertTrue(((android.widget.ImageView) ((android.view.ViewGroup) list.findViewById(R.id.community_addresses_map)).getChildAt(0)).getDrawable() != null);
    }

    /** Three near addresses make one cluster marker; the tapped one then stands apart from it. */
    @Test
    public void addressMarkersClusterAndTheTappedOneStandsApart() throws Exception {
        // A, B and C lie about 0.002 degrees apart, while D lies on another continent.
        FragmentWrapperActivity page = openCommunity(TestApi.start().store().area(ModelsData.class), "{id:5,name:'Pet lovers',type:'group',addresses:["
                + "{title:'A',latitude:55.75,longitude:37.61},{title:'B',latitude:55.751,longitude:37.612},{title:'C',latitude:55.752,longitude:37.613},{title:'D',latitude:-33.9,longitude:18.4}]}");
        View button = page.findViewById(R.id.profile_addresses_button);
        TestApi.runMainLooperUntil(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        FragmentWrapperActivity list = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        // The supplier reads the map fragment's markers anew on each call, so each set below
        // reflects the state at that moment.
        java.util.function.Supplier<java.util.List<com.google.android.gms.maps.model.c>> markers = () -> ((com.vk.profile.ui.StaticMapFragment) list.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getChildFragmentManager().findFragmentById(R.id.community_addresses_map)).getMarkers();
        java.util.function.Supplier<java.util.Set<String>> titles = () -> markers.get().stream()
                .map(m -> ((com.google.android.gms.maps.a.MapDelegate.Marker) m.delegate).title).collect(java.util.stream.Collectors.toSet());
        // The markers appear after the map has loaded.
        TestApi.runMainLooperUntil(() -> !markers.get().isEmpty());
        // The three near addresses merge into one marker titled with their count, 3, while the far
        // one keeps its own title.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("3", "D")), titles.get());
        RecyclerView rows = ((RecyclerPaginatedView) list.findViewById(R.id.community_addresses)).getRecyclerView();
        // Tapping row 1 (address B) makes B its own marker, which leaves a cluster of 2.
        rows.getChildAt(1).performClick();
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("B", "2", "D")), titles.get());
    }

    /** An account whose sign-in gives header_type 1: a community with a cover gets the white header over its cover pages. */
    @Test
    public void communityCoverShowsUnderTheWhiteHeader() throws Exception {
        ApiServer server = TestApi.start();
        // Sets header_type to "1" in user 1's info, which sign-in passes on to the app.
        server.store().user(1).info.put("header_type", "1");
        FragmentWrapperActivity page = openCommunity(server.store().area(ModelsData.class),
                "{id:5,name:'Pet lovers',type:'group',cover:{enabled:1,images:[{url:'http://localhost/c.jpg',width:1590,height:400}]}}");
        com.vk.profile.ui.cover.CoverViewPager cover = page.findViewById(R.id.profile_cover);
        // The cover adapter exists once the cover images have loaded; the one image gives one
        // page.
        TestApi.runMainLooperUntil(() -> cover.getPager().getAdapter() != null);
        assertEquals(1, cover.getPager().getAdapter().getCount());
        // The cover sits two levels under the white header.
        assertTrue(cover.getParent().getParent() instanceof com.vk.profile.ui.header.WhiteThemeHeader);
        // Its one cover, tapped by a finger (through the window), goes full screen once its dialog has faded in (CoverAnimatorListener); Back brings the page back.
        long t = android.os.SystemClock.uptimeMillis();
        int[] at = new int[2];
        cover.getLocationInWindow(at);
        // The tap goes through the decor view 9 px inside the cover's window position, so it is
        // routed like a real finger; actions 0 and 1 are down and up.
        page.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, at[0] + 9, at[1] + 9, 0));
        page.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 1, at[0] + 9, at[1] + 9, 0));
        // Full screen is not entered at once; it waits for the dialog to fade in.
        assertTrue(!cover.getFullScreen());
        // After 300 ms the fade-in has ended and the cover is full screen.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(cover.getFullScreen());
        page.onBackPressed();
        // Back leaves full screen and does not finish the page.
        assertTrue(!cover.getFullScreen() && !page.isFinishing());
        assertTrue(cover.getParent().getParent() instanceof com.vk.profile.ui.header.WhiteThemeHeader);
    }

    /** A community whose cover holds live covers gets the white header, where they play in turn: a picture for 6 s, then the next; a tap moves on; a video cover draws into its page. */
    @Test
    public void liveCoversAdvanceAfterSixSecondsAndOnTap() throws Exception {
        // Three live covers: a photo, one with no media, and a video.
        FragmentWrapperActivity page = openCommunity(TestApi.start().store().area(ModelsData.class), "{id:5,name:'Pet lovers',type:'group',cover:{enabled:1,"
                + "images:[{url:'http://localhost/c.jpg',width:99,height:40}],live_covers:[{id:1,photo:{url:'http://localhost/1.jpg'}},{id:2},{id:3,video:{url:'http://localhost/3.mp4'}}]}}");
        com.vk.profile.ui.cover.CoverViewPager cover = page.findViewById(R.id.profile_cover);
        TestApi.runMainLooperUntil(() -> cover.getModel() != null);
        ViewPager pager = cover.getPager();
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        // Shown since the page loaded (under 1 s ago): the first cover moves on 6 s after.
        looper.idleFor(java.time.Duration.ofMillis(5000));
        assertEquals(0, pager.getCurrentItem());
        // 1100 ms more takes the time past 6 s since the page loaded, so the pager moves to index
        // 1.
        looper.idleFor(java.time.Duration.ofMillis(1100));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, cover.getModel().getCurrentIndex());
        long t = android.os.SystemClock.uptimeMillis();
        // A tap on the cover (down, then up at 9,9) moves on to index 2 at once.
        cover.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 9, 9, 0));
        cover.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 1, 9, 9, 0));
        assertEquals(2, cover.getModel().getCurrentIndex());
        // The video cover draws into its page's video view.
        com.vk.profile.data.cover.model.VideoCoverItem video = (com.vk.profile.data.cover.model.VideoCoverItem) cover.getModel().getItems().get(2);
        // The page tagged 2 holds the video cover, whose player draws into that page's video view.
        assertEquals(((com.vk.profile.ui.cover.CoverViewItem) pager.findViewWithTag(2)).getVideoView(), video.getPlayer().getTextureView());
    }

    /** During a call the live covers' timer stands; when the peer hangs up it goes on. */
    @Test
    public void liveCoversPauseDuringACall() throws Exception {
        FragmentWrapperActivity page = openCommunity(TestApi.start().store().area(ModelsData.class), "{id:5,name:'Pet lovers',type:'group',cover:{enabled:1,"
                + "images:[{url:'http://localhost/c.jpg',width:99,height:40}],live_covers:[{id:1,photo:{url:'http://localhost/1.jpg'}},{id:2}]}}");
        com.vk.profile.ui.cover.CoverViewPager cover = page.findViewById(R.id.profile_cover);
        TestApi.runMainLooperUntil(() -> cover.getModel() != null);
        // Starting a call to user 2 stops the live covers' timer.
        com.vk.voip.VoipWrapper.INSTANCE.startCall(2);
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        // 8000 ms is past the 6 s interval, yet the index stays 0 because of the call.
        looper.idleFor(java.time.Duration.ofMillis(8000));
        assertEquals(0, cover.getModel().getCurrentIndex());
        // A decline message from user 2 carrying the current call's session id ends the call.
        com.vk.voip.VoipWrapper.INSTANCE.onVoipMessage(new JSONObject("{type:'decline',user_id:2,msg_hash:'h'}")
                .put("sessionGuid", ru.pelraro.voip2.VoipImpl2.current().callGuid), "test");
        // After the call ends, 6100 ms moves the cover on to index 1.
        looper.idleFor(java.time.Duration.ofMillis(6100));
        assertEquals(1, cover.getModel().getCurrentIndex());
    }

    /** The page of the community (JSON), opened from its bookmark. */
    /** A community's notifications button opens its notifications: an event of that community reloads them, its search item looks for its name. */
    @Test
    public void communityNotificationsReloadOnItsEventAndSearchItsName() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        java.util.List<JSONObject> items = new java.util.ArrayList<>();
        items.add(new JSONObject("{id:'n1',date:2,header:'New member'}"));
        // The notifications list starts with one item.
        data.notifications.put(1, items);
        FragmentWrapperActivity page = openCommunity(data, "{id:5,name:'Pet lovers',type:'group'}");
        page.findViewById(R.id.profile_notifications_button).performClick();
        View screen = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get().getWindow().getDecorView();
        // The screen's first RecyclerView is its notifications list.
        RecyclerView list = find(screen, RecyclerView.class);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1);
        // A second item is added to the store, but the list shows it only after a reload.
        items.add(new JSONObject("{id:'n2',date:1,header:'New post'}"));
        // An event for community 6 does not reload this screen, so after idling the list still has
        // one row.
        RxBus.Companion.getInstance().post(new GroupEvent(6));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        // An event for community 5 reloads the list, which then shows both items.
        RxBus.Companion.getInstance().post(new GroupEvent(5));
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 2);

        android.view.Menu menu = find(screen, android.support.v7.widget.Toolbar.class).getMenu();
        // The toolbar's first menu item is the search.
        assertEquals("Search", menu.getItem(0).getTitle().toString());
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        FragmentEntry search = TestApi.nextStartedActivity().getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY);
        assertEquals(GroupedNotificationsFragment.class, search.getClazz());
        // The search opens the grouped notifications fragment with the community's name as its
        // query.
        assertEquals("Pet lovers", search.getArgs().getString(NavigatorKeys.QUERY));
    }

    /** The first view of the type under the view. */
    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so a matching root is returned. After
        // that the search goes depth-first in child order.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns community 5's page, opened from its bookmark; the page is ready only once it shows
     * "Pet lovers", so the group JSON passed in must use that name.
     */
    private static FragmentWrapperActivity openCommunity(ModelsData data, String group) throws Exception {
        data.groups.put(5, new JSONObject(group));
        TestApi.signIn();
        data.faves.put(1, new java.util.LinkedHashSet<>(java.util.Collections.singletonList("page -5")));
        FragmentWrapperActivity bookmarks = TestApi.openFromMenu(FaveMenuHolder.class);
        TestApi.runMainLooperUntil(() -> bookmarks.findViewById(R.id.fave_pages_list) != null
                && ((RecyclerView) bookmarks.findViewById(R.id.fave_pages_list)).getChildCount() == 1);
        ((RecyclerView) bookmarks.findViewById(R.id.fave_pages_list)).getChildAt(0).performClick();
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        // The name is read through a fresh lookup each time, since the page's views are filled
        // after loading.
        TestApi.runMainLooperUntil(() -> "Pet lovers".equals(((TextView) page.findViewById(R.id.profile_name)).getText().toString()));
        return page;
    }

    /** The menu's "My page" row opens the user's own page; the status tapped is edited and set on the server. */
    @Test
    public void myPageFromTheMenuSetsTheStatus() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();

        // By default the own page uses the compact user header.
        FragmentWrapperActivity page = TestApi.openFromMenu(ProfileMenuHolder.class);
        TextView status = page.findViewById(R.id.profile_status);
        TestApi.runMainLooperUntil(() -> "Ann Lee".equals(((TextView) page.findViewById(R.id.profile_name)).getText().toString()));
        // The compact header is the header container's first child.
        assertTrue(((android.view.ViewGroup) page.findViewById(R.id.profile_header)).getChildAt(0) instanceof com.vk.profile.ui.header.UserHeaderViewCompact);
        status.performClick();
        // Tapping the status opens a dialog with a text input.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.profile_status_input)).setText("Reading");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The status line changes only after the server has taken the new text.
        TestApi.runMainLooperUntil(() -> "Reading".equals(status.getText().toString()));
        // The store holds the new status under user 1.
        assertEquals("Reading", server.store().area(ProfileMethods.Data.class).statuses.get(1));
    }

    /** An account whose sign-in gives header_type 1 sees its own page, from the menu, under the full user header. */
    @Test
    public void myPageShowsTheFullHeaderForTheAccountsHeaderType() throws Exception {
        // header_type "1" in the account's info makes the own page use the full user header.
        TestApi.start().store().user(1).info.put("header_type", "1");
        TestApi.signIn();
        FragmentWrapperActivity page = TestApi.openFromMenu(ProfileMenuHolder.class);
        TestApi.runMainLooperUntil(() -> "Ann Lee".equals(((TextView) page.findViewById(R.id.profile_name)).getText().toString()));
        assertTrue(((android.view.ViewGroup) page.findViewById(R.id.profile_header)).getChildAt(0) instanceof com.vk.profile.ui.header.UserHeaderViewFull);
    }

    /** The own page's photo: a photo picked and its area chosen goes up as the user's photo, and the page and a later menu's "New post" row show it. */
    @Test
    public void ownPhotoChangedFromThePage() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        java.io.File picture = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A 200×100 PNG written to the cache directory, to be picked as the new photo.
            android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentWrapperActivity page = TestApi.openFromMenu(ProfileMenuHolder.class);
        com.vk.imageloader.view.VKImageView photo = page.findViewById(R.id.profile_photo);
        TestApi.runMainLooperUntil(() -> "Ann Lee".equals(((TextView) page.findViewById(R.id.profile_name)).getText().toString()));
        // Tapping the photo starts the avatar picker; its intent is kept so the page's result can
        // be replayed against it.
        photo.performClick();
        android.content.Intent pick = TestApi.nextStartedActivity();
        com.vk.avatarpicker.AvatarPickerActivity picker = Robolectric.buildActivity(com.vk.avatarpicker.AvatarPickerActivity.class, pick).setup().get();
        // The picker itself starts a file picker, whose result is replayed with the PNG's path.
        org.robolectric.Shadows.shadowOf(picker).receiveResult(TestApi.nextStartedActivity(), android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra(com.dalsaza.lite.fragments.filepicker.FilePickerFragment.RESULT_FILE, picture.getPath()));
        // Done is pressed only once the crop overlay has a width, which shows the picture has
        // loaded into it.
        TestApi.runMainLooperUntil(() -> picker.findViewById(R.id.crop_image_view) != null
                && ((com.vk.crop.CropImageView) picker.findViewById(R.id.crop_image_view)).overlayView().getCropWidth() > 0);
        picker.findViewById(R.id.done_button).performClick();
        TestApi.runMainLooperUntil(picker::isFinishing);
        // The picker's result intent goes back to the page under the intent that started the
        // picker.
        org.robolectric.Shadows.shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        TestApi.runMainLooperUntil(() -> photo.getHierarchy().hasImage());
        // The uploaded owner photo's address contains the server's photo files path.
        assertTrue(server.store().area(apistub.methods.UploadMethods.Data.class).ownerPhotos.get(1).contains("/files/photo/"));
        // A menu shown after the change draws the photo on its "New post" row.
        RecyclerView menu = Robolectric.buildActivity(com.dalsaza.lite.MainActivity.class).setup().get().findViewById(R.id.menu_list);
        // Scrolls down 100 px after each failed check until the posting row is bound. The check
        // passes only when that row has a left compound drawable.
        TestApi.runMainLooperUntil(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof com.vk.menu.PostingMenuHolder) return ((TextView) menu.getChildAt(i)).getCompoundDrawables()[0] != null;
            }
            menu.scrollBy(0, 100);
            return false;
        });
    }

    /** The own page lists its owner's photos of all albums under the header, leaving out the hidden one. */
    @Test
    public void myPageListsItsPhotosButNotTheHiddenOne() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        // Album ids 2 to 4 spread the photos over three albums, and photo 2 is hidden.
        for (int id = 1; id <= 3; id++) data.photos.add(photo(id, 1).put("album_id", id + 1).put("hidden", id == 2 ? 1 : 0));
        TestApi.signIn();

        RecyclerView photos = TestApi.openFromMenu(ProfileMenuHolder.class).findViewById(R.id.profile_photos);
        TestApi.runMainLooperUntil(() -> photos.getChildCount() == 2);
        // Two items in the adapter, not only two bound views, so the hidden photo is left out of
        // the data.
        assertEquals(2, photos.getAdapter().getItemCount());
    }

    /**
     * All photos get album -6 unless a caller overrides it, plus one 604×453 size whose URL ends
     * in the photo's id.
     */
    private static JSONObject photo(int id, int ownerId) throws Exception {
        return new JSONObject().put("id", id).put("owner_id", ownerId).put("album_id", -6)
                .put("sizes", new org.json.JSONArray().put(new JSONObject().put("type", "x").put("url", "http://localhost/p" + id + ".jpg")
                        .put("width", 604).put("height", 453)));
    }
}
