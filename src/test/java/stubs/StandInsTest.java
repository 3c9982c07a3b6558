package stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import indicator.TabViewFactory;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The library stand-ins in stubs/ do their work: popups show, tabs switch pages, files copy. */
@RunWith(RobolectricTestRunner.class)
public class StandInsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmPopupShowsInADialogAndCallsBack() {
        BasePopupView popup = new XPopup.Builder(activity).asConfirm("title", "content", "no", "yes",
                () -> calls.add("confirm"), () -> calls.add("cancel"), false).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && popup.isShow());
        findText(popup, "yes").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("confirm"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomPopupRunsItsHooksAndLoadingTitleChanges() {
        BottomPopupView popup = new BottomPopupView(activity) {
            @Override
            protected View createContentView() {
                TextView text = new TextView(getContext());
                text.setText("inside");
                return text;
            }

            @Override
            protected void onCreate() {
                calls.add("create " + (findText(this, "inside") != null));
            }

            @Override
            protected void onShow() {
                calls.add("show");
            }

            @Override
            protected void onDismiss() {
                calls.add("dismiss");
            }
        };
        new XPopup.Builder(activity).asCustom(popup).show();
        popup.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("create true", "show", "dismiss"), calls);

        LoadingPopupView loading = (LoadingPopupView) new XPopup.Builder(activity).dismissOnBackPressed(false)
                .asLoading("a").show();
        loading.setTitle("b");
        assertNotNull(findText(loading, "b"));
        assertTrue(loading.isShow() && ShadowDialog.getLatestDialog().isShowing());
    }

    public static class Page extends LazyFragment {
        @Override
        protected void onCreateViewLazy(Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            text.setText("page " + getArguments().getInt("n"));
            setContentView(text);
        }
    }

    @Test
    public void tappingATabShowsItsPageAndLazyPagesWaitUntilShown() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        FixedIndicatorView tabs = new FixedIndicatorView(activity);
        SViewPager pager = new SViewPager(activity);
        pager.setId(View.generateViewId());
        root.addView(tabs, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 500));
        activity.setContentView(root);
        tabs.setOnTransitionListener(new TabViewFactory().setColor(0xFFFF0000, 0xFF888888));
        IndicatorViewPager helper = new IndicatorViewPager(tabs, pager);
        Page[] pages = new Page[3];
        helper.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                TextView tab = convertView == null ? new TextView(container.getContext()) : (TextView) convertView;
                tab.setText("tab " + position);
                return tab;
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                Bundle args = new Bundle();
                args.putInt("n", position);
                pages[position] = new Page();
                pages[position].setArguments(args);
                return pages[position];
            }
        });
        helper.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("page 1", ((TextView) pages[1].getContentView()).getText().toString());
        assertNull(pages[0].getContentView());
        assertEquals(0xFFFF0000, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, helper.getCurrentItem());
        assertEquals("page 2", ((TextView) pages[2].getContentView()).getText().toString());
        assertEquals(0xFF888888, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void ffmpegCopiesTheInputToTheOutputAndReportsOnTheMainThread() throws Exception {
        File in = tmp.newFile("in.mp4");
        byte[] data = new byte[200_000];
        new java.util.Random(1).nextBytes(data);
        Files.write(in.toPath(), data);
        File out = new File(tmp.getRoot(), "out.mp4");
        String[] command = ("ffmpeg -y -i " + in + " -c:v libx264 -crf 28 " + out).split(" ");
        RxFFmpegInvoke.getInstance().runCommandAsync(command, new RxFFmpegInvoke.IFFmpegListener() {
            public void onFinish() {
                calls.add("finish");
            }

            public void onProgress(int progress, long time) {
                if (progress == 100) calls.add("100");
            }

            public void onCancel() {
                calls.add("cancel");
            }

            public void onError(String message) {
                calls.add("error " + message);
            }
        });
        for (int i = 0; i < 500 && !calls.contains("finish"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("100", "finish"), calls);
        assertArrayEquals(data, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void shareOpensAndroidsShareSheet() {
        UMWeb web = new UMWeb("http://127.0.0.1/page");
        web.setTitle("T");
        web.setDescription("D");
        new ShareAction(activity).withMedia(web).setCallback(new UMShareListener() {
            public void onStart(SHARE_MEDIA p) {
                calls.add("start");
            }

            public void onResult(SHARE_MEDIA p) {
                calls.add("result");
            }

            public void onError(SHARE_MEDIA p, Throwable t) {
                calls.add("error");
            }

            public void onCancel(SHARE_MEDIA p) {
                calls.add("cancel");
            }
        }).share();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T\nD\nhttp://127.0.0.1/page", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(List.of("start", "result"), calls);
    }

    @Test
    public void draggingTheMapMovesItsCamera() {
        MapView map = new MapView(activity);
        CameraPosition[] finished = new CameraPosition[1];
        map.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            public void onCameraChange(CameraPosition position) {
            }

            public void onCameraChangeFinish(CameraPosition position) {
                finished[0] = position;
            }
        });
        double lng = map.getMap().getCameraPosition().target.longitude;
        long t = SystemClock.uptimeMillis();
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100, 0));
        assertTrue(finished[0].target.longitude > lng);
    }
}
