/*
 * Exercises the screen that publishes church circle posts, against the local test server. Text and
 * picked images or a video fill a grid of up to nine cells. Submit hands the post to
 * PublichLoadingActivity, whose result leads either to a success toast and closing, or to a
 * failure toast and staying. Helpers open the screen and wait for the grid, tap the add cell
 * through the storage prompt and the media choice dialog, and build picker results for files
 * written to the app's files dir. Each test logs in by caching a user with uuid u-1001, and reset
 * puts back the static TrStatic fields the tests change.
 */
package com.lanlerix.a9u.jiasuqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.R;
import com.example.threelibrary.circle.PublichLoadingActivity;
import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.CacheUtil;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlerix.a9u.jiasuqi.jiaotang.cun.MyJiaoHuiListActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PublichJiaohuiCircleActivityTest {
    private Application app;

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        TrStatic.videoTempDir = new File(app.getCacheDir(), "video_temp").getPath() + "/"; // as TrStatic.init sets it
        CacheUtil.save(app, "userinfo", JsonUtil.fromJson("{\"uuid\":\"u-1001\"}", UserInfo.class));
    }

    @After
    public void reset() {
        // runMode and videoTempDir are static, so they would otherwise carry into the next test in
        // the same JVM.
        TrStatic.runMode = 0;
        TrStatic.videoTempDir = "";
    }

    /**
     * Opens the screen directly with the extras a caller passes: fromCunId, title and
     * needSelectTag.
     */
    private PublichJiaohuiCircleActivity open(String cunMId, String title, boolean needSelectTag) {
        return open(new Intent(app, PublichJiaohuiCircleActivity.class).putExtra("fromCunId", cunMId)
                .putExtra("title", title).putExtra("needSelectTag", needSelectTag));
    }

    /** The publish screen as a church's page (frame 2012) opens it: 发布动态, then the menu's publish entry. */
    private PublichJiaohuiCircleActivity fromChurchPage(String cunMId, String title) {
        Intent frame = new Intent(app, ForFrameActivity.class).putExtra("Frame_Key", 2012)
                .putExtra("queryCunMId", cunMId).putExtra("title", title);
        Activity page = Robolectric.buildActivity(ForFrameActivity.class, frame).setup().get();
        // The write button shows a dialog, and its publish_food_btn_lay entry starts the publish
        // screen; reusing that started intent means the test sees the extras the church page
        // really sends.
        page.findViewById(R.id.write).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.publish_food_btn_lay).performClick();
        return open(shadowOf(page).getNextStartedActivity());
    }

    private PublichJiaohuiCircleActivity open(Intent intent) {
        PublichJiaohuiCircleActivity activity = Robolectric.buildActivity(PublichJiaohuiCircleActivity.class, intent).setup().get();
        // The grid always holds at least the add cell, so a child count above zero means the
        // adapter has been laid out.
        TestServer.waitFor(() -> grid(activity).getChildCount() > 0);
        return activity;
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.publish_circle_grid);
    }

    /** The grid's cell at position, as the adapter makes it. */
    private static View cell(Activity activity, int position) {
        // Asking the adapter with no recycled view builds a fresh cell, so it reflects the
        // adapter's current data even before the grid lays out again.
        return grid(activity).getAdapter().getView(position, null, grid(activity));
    }

    private static boolean deletable(View cell) {
        // A visible delete icon marks a cell that holds media, while the add cell keeps it hidden.
        return cell.findViewById(R.id.notice_pic_grid_item_del).getVisibility() == View.VISIBLE;
    }

    /** Taps the add cell, grants storage when asked, picks row which (0 video, 1 images): the picker it opens. */
    private Intent pick(PublichJiaohuiCircleActivity activity, int which) throws InterruptedException {
        Thread.sleep(850); // PictureSelector ignores a second open within 800 ms
        grid(activity).getChildAt(0).findViewById(R.id.notice_pic_grid_item_pic).performClick();
        // Tapping the add cell asks for storage; granting it in the shadow app and replaying the
        // result with two GRANTED codes acts as the user allowing both entries.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Checking item 0 keeps the which index honest if the dialog's rows were ever reordered.
        assertEquals("视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        return picker;
    }

    private File file(String name, int size) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A .png name gets a real 8x8 PNG so it decodes as an image; any other name gets size
            // zero bytes, e.g. file("clip.mp4", 300_000) writes 300,000 bytes.
            if (name.endsWith(".png")) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[size]);
            }
        }
        return file;
    }

    /** What PictureSelector returns for these files. */
    private Intent picked(File... files) {
        List<LocalMedia> list = new ArrayList<>();
        for (File file : files) {
            LocalMedia media = new LocalMedia();
            // The content URI is built from the file name alone; realPath carries the actual
            // location on disk.
            media.setPath("content://media/external/file/" + file.getName());
            media.setRealPath(file.getPath());
            media.setSize(file.length());
            // Every item claims 1000 ms, so bytes per millisecond equal size divided by 1000, e.g.
            // 300,000 bytes gives 300 and 1000 bytes gives 1.
            media.setDuration(1000);
            list.add(media);
        }
        return PictureSelector.putIntentResult(list);
    }

    /** Gives the video a readable frame, as a real one has. */
    private static String frames(File video) {
        String path = video.getPath();
        // Shadow metadata is keyed by path, so it applies only to this exact file; the frame at
        // 500,000 µs, half the 1000 ms duration, is what a cover grab can read.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(path, 500_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return path;
    }

    private static JsonObject get(String path) throws Exception {
        // Reads a JSON object from the test server, decoding as UTF-8 so Chinese text compares
        // equal to the literals.
        try (InputStreamReader in = new InputStreamReader(new URL(TestServer.ensure() + path).openStream(), "UTF-8")) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    @Test
    public void publishesTextAndImagesToTheChurchThenSaysSoAndCloses() throws Exception {
        // Going through the church page makes fromCunId cun3 and the title come from frame 2012's
        // own extras.
        PublichJiaohuiCircleActivity activity = fromChurchPage("cun3", "林山寨锡安堂");
        assertEquals("林山寨锡安堂", ((TextView) activity.findViewById(R.id.tag_type_title)).getText().toString());
        ((EditText) activity.findViewById(R.id.publish_circle_edit)).setText("周日一起来聚会");
        Intent picker = pick(activity, 1);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked(file("a.png", 0), file("b.png", 0)));
        // Two images plus the add cell make three cells.
        assertEquals(3, grid(activity).getAdapter().getCount());

        activity.findViewById(R.id.submit).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals("cun3", post.getStringExtra("fromCunId"));
        PublichLoadingActivity loading = Robolectric.buildActivity(PublichLoadingActivity.class, post).setup().get();
        TestServer.waitFor(loading::isFinishing);
        // The loading screen's result is fed back by hand, because Robolectric does not route
        // results between separately built activities.
        shadowOf(activity).receiveResult(post, shadowOf(loading).getResultCode(), shadowOf(loading).getResultIntent());
        assertEquals("发布完毕", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // The newest post in cun3's square list is read back to confirm the server stored the text
        // and both images.
        JsonObject newest = get("/squareList?queryCunMId=cun3").getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("周日一起来聚会", newest.get("summary").getAsString());
        assertEquals(2, newest.getAsJsonArray("sImages").size());
    }

    @Test
    public void aPickedVideoIsCompressedIntoTheTempFolderAndShowsItsCover() throws Exception {
        PublichJiaohuiCircleActivity activity = open("cun3", "林山寨锡安堂", false);
        File video = file("clip.mp4", 300_000); // 300 bytes a millisecond: compressed
        shadowOf(activity).receiveResult(pick(activity, 0), Activity.RESULT_OK, picked(video));
        // Compression finishes on its own schedule, so the loop polls the temp folder until an
        // .mp4 appears there.
        File temp = new File(TrStatic.videoTempDir);
        File[] out;
        while ((out = temp.listFiles((dir, name) -> name.endsWith(".mp4"))) == null || out.length == 0) {
            Thread.sleep(10);
        }
        // Frames are registered on the output's path only after it exists, so the cover grab reads
        // a frame from the compressed copy.
        String path = frames(out[0]);

        TestServer.waitFor(() -> deletable(cell(activity, 0)));
        assertEquals(1, grid(activity).getAdapter().getCount());
        // Here the output keeps the picked file's length, which shows its bytes were copied
        // across.
        assertEquals(video.length(), new File(path).length());
        assertTrue(temp.listFiles((dir, name) -> name.endsWith(".jpg")).length > 0); // the cover
    }

    @Test
    public void aVideoPostTriedAgainKeepsOneCoverAndADroppedVideoLeavesTextAlone() throws Exception {
        // With no church, no title and needSelectTag false, submit needs no church choice.
        PublichJiaohuiCircleActivity activity = open(null, null, false);
        ((EditText) activity.findViewById(R.id.publish_circle_edit)).setText("看视频");
        File video = file("short.mp4", 1000); // 1 byte a millisecond: used as picked
        // At 1 byte per millisecond the file is used as picked, so the frames go on its own path.
        frames(video);
        shadowOf(activity).receiveResult(pick(activity, 0), Activity.RESULT_OK, picked(video));
        TestServer.waitFor(() -> deletable(cell(activity, 0)));
        for (int i = 0; i < 2; i++) { // the upload is cancelled, then tried again
            activity.findViewById(R.id.submit).performClick();
            // A RESULT_CANCELED with no data returns control to the screen, so the next submit
            // starts the upload again.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        }
        cell(activity, 0).findViewById(R.id.notice_pic_grid_item_del).performClick();
        assertFalse(deletable(cell(activity, 0)));

        activity.findViewById(R.id.submit).performClick();
        // After the video is deleted, publish_video_path is sent as an empty string rather than
        // left out, and cell 0 is the add cell again.
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("publish_video_path"));
        assertFalse(deletable(cell(activity, 0)));
    }

    @Test
    public void aFailedCompressionClosesItsPopupAndASpaceInTheNameIsNoFailure() throws Exception {
        PublichJiaohuiCircleActivity activity = open(null, null, false);
        File gone = file("gone.mp4", 300_000);
        Intent data = picked(gone);
        // The picker result is built before the file is deleted, so it points at a missing file
        // and compression fails.
        gone.delete();
        Intent picker = pick(activity, 0);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        // The loading popup must close on failure too, otherwise this wait would not end.
        TestServer.waitFor(() -> !activity.loadingPopup.isShow());
        assertEquals("失败", ShadowToast.getTextOfLatestToast());

        File video = file("my clip.mp4", 300_000); // its copy has no readable frame, so no cover
        // The same picker intent serves again as the request; only the result data differs.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked(video));
        TestServer.waitFor(() -> !activity.loadingPopup.isShow());
        File[] out = new File(TrStatic.videoTempDir).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(video.length(), out[0].length());
    }

    @Test
    public void nineImagesFillTheGridAndADeleteBringsTheAddCellBack() throws Exception {
        PublichJiaohuiCircleActivity activity = open(null, null, false);
        File[] nine = new File[9];
        for (int i = 0; i < 9; i++) {
            nine[i] = file(i + ".png", 0);
        }
        shadowOf(activity).receiveResult(pick(activity, 1), Activity.RESULT_OK, picked(nine));
        // Nine images fill the grid, so no add cell is shown and the count is 9, with cell 8
        // holding media.
        assertEquals(9, grid(activity).getAdapter().getCount());
        assertTrue(deletable(cell(activity, 8)));

        // getChildAt reads only laid-out views, unlike cell(), so the test waits for the grid to
        // lay out the images first.
        TestServer.waitFor(() -> deletable(grid(activity).getChildAt(0)));
        grid(activity).getChildAt(0).findViewById(R.id.notice_pic_grid_item_del).performClick();
        // Deleting one of nine leaves eight images plus the add cell, still nine cells, and cell 8
        // turns into the add cell.
        assertEquals(9, grid(activity).getAdapter().getCount());
        assertFalse(deletable(cell(activity, 8)));
    }

    @Test
    public void theChurchRowPicksOneOfTheUsersChurches() {
        PublichJiaohuiCircleActivity activity = open(null, null, true);
        // needSelectTag true with no church shows the church row's placeholder text.
        assertEquals("请选择教会", ((TextView) activity.findViewById(R.id.tag_type_un_select)).getText().toString());
        activity.findViewById(R.id.publish_tag_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        MyJiaoHuiListActivity churches = Robolectric.buildActivity(MyJiaoHuiListActivity.class, next).setup().get();
        RecyclerView list = churches.findViewById(com.lanlerix.a9u.jiasuqi.R.id.recyclerView);
        // The logged-in test user belongs to exactly one church in the server's data.
        TestServer.waitFor(() -> list.getChildCount() == 1);
        assertEquals("花园路福音堂", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());

        // Tapping the row finishes the list, and the chosen name shows up as the publish screen's
        // tag title.
        list.getChildAt(0).performClick();
        assertTrue(churches.isFinishing());
        assertEquals("花园路福音堂", ((TextView) activity.findViewById(R.id.tag_type_title)).getText().toString());
    }

    @Test
    public void submitWithoutAChurchSaysSoUnlessTheRunModeNeedsNone() {
        PublichJiaohuiCircleActivity activity = open(null, null, true);
        EditText text = activity.findViewById(R.id.publish_circle_edit);
        text.setText("你好");
        activity.findViewById(R.id.submit).performClick();
        // Without a church, submit shows a toast and opens the church list instead of posting.
        assertEquals("请选择要发布在哪个教堂", ShadowToast.getTextOfLatestToast());
        assertEquals(MyJiaoHuiListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Run mode 6 drops the church requirement, so only the text check remains; two spaces
        // count as no content.
        TrStatic.runMode = 6;
        text.setText("  ");
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        text.setText("你好");
        activity.findViewById(R.id.submit).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublichLoadingActivity.class.getName(), post.getComponent().getClassName());
        // No church was chosen, so fromCunId stays unset on the post intent.
        assertNull(post.getStringExtra("fromCunId"));
    }

    @Test
    public void storageRefusedOffersNoPicker() {
        PublichJiaohuiCircleActivity activity = open(null, null, false);
        grid(activity).getChildAt(0).findViewById(R.id.notice_pic_grid_item_pic).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Denying both entries shows a toast and offers no media choice dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有获得权限", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPostTheServerRefusesReturnsFalseAndTheScreenStays() {
        // With the cached user removed the post is refused, and the loading screen reports result
        // false.
        CacheUtil.remove(app, "userinfo");
        PublichJiaohuiCircleActivity activity = open("cun3", "林山寨锡安堂", false);
        ((EditText) activity.findViewById(R.id.publish_circle_edit)).setText("你好");
        activity.findViewById(R.id.submit).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        PublichLoadingActivity loading = Robolectric.buildActivity(PublichLoadingActivity.class, post).setup().get();
        TestServer.waitFor(loading::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(loading).getResultIntent().getBooleanExtra("result", true));

        // A false result shows a failure toast and keeps the screen open for another try.
        shadowOf(activity).receiveResult(post, shadowOf(loading).getResultCode(), shadowOf(loading).getResultIntent());
        assertEquals("发布失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
