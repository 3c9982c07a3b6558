/*
 * Hosts one fragment chosen by an integer frame key from the launch bundle. onCreate optionally
 * shows a titled toolbar, maps the key to a fragment, falls back to getForFragment for keys not
 * matched here, and hands the whole bundle, with a few keys added, to the fragment as its
 * arguments before adding it to fragment_container. If the bundle is null or no fragment is found,
 * the container stays empty.
 */
package com.lanlerix.a9u.jiasuqi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.MessageFragment;
import com.example.threelibrary.circle.QuanziFragment;
import com.example.threelibrary.circle.SquareFragment;
import com.example.threelibrary.fragment.BookSheetFragment;
import com.example.threelibrary.photo.PhotoCategoryWrapFragment;
import com.example.threelibrary.photo.PhotosListFragment;
import com.example.threelibrary.space.SpaceFragment;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.StringUtil;
import com.example.threelibrary.visitor.TomeFragment;
import com.example.threelibrary.visitor.VisitorCategoryWrapFragment;
import com.lanlerix.a9u.jiasuqi.jiaotang.DongTaiDetailFragment;
import com.lanlerix.a9u.jiasuqi.jiaotang.JiaotangFragment;
import com.lanlerix.a9u.jiasuqi.jiaotang.cun.JiaotangDetailFragment;
import com.lanlerix.a9u.jiasuqi.hymn.HymnFragment;

public class ForFrameActivity extends DActivity {

    public String mId = null;
    public String extraText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.threelibrary.R.layout.activity_for_frame);
        Minit(this, true);
        // Without a bundle there is no key, so only the layout is shown.
        if (paramBundle == null) return;
        // The toolbar appears only when showFrameTitle is true or absent and a title is given.
        if (paramBundle.getBoolean("showFrameTitle", true) && paramBundle.getString("title") != null) {
            findViewById(com.example.threelibrary.R.id.toolbar).setVisibility(View.VISIBLE);
            TrStatic.initToolbar(this, com.example.threelibrary.R.id.toolbar, true, paramBundle.getString("title"));
        }
        // A missing Frame_Key reads as 0.
        int frgmtId = paramBundle.getInt("Frame_Key");
        mId = paramBundle.getString("mId");
        // mId is written back as read and the key is copied to frame, so the fragment finds both
        // among its arguments.
        paramBundle.putString("mId", mId);
        paramBundle.putInt("frame", frgmtId);

        // pick the fragment for the frame key; other keys fall back to getForFragment
        Fragment fragment = null;
        // The checks are separate ifs on distinct keys, so at most one of them assigns; 2032 and
        // 1204 both lead to BookSheetFragment.
        if (2004 == frgmtId) {
            fragment = new SquareFragment();
        }
        if (2005 == frgmtId) {
            fragment = new QuanziFragment();
        }
        if (2006 == frgmtId) {
            fragment = new MessageFragment();
        }
        if (2007 == frgmtId) {
            // Re-puts the category keys with their own values, so a missing int becomes an
            // explicit 0 and a missing string a null entry; the tab name is the literal tabName.
            paramBundle.putString("intent_String_tabName", "tabName");
            paramBundle.putInt("CategoryId", paramBundle.getInt("CategoryId"));
            paramBundle.putString("category", paramBundle.getString("category"));
            paramBundle.putInt("remenType", paramBundle.getInt("remenType"));
            paramBundle.putString("haokanAdId", paramBundle.getString("haokanAdId"));
            // This fragment comes from the application's fragment provider, not from a
            // constructor.
            fragment = BaseApplication.instance.fragmentProvider.createCategoryFragment();
        }

        if (2013 == frgmtId) {
            fragment = new VisitorCategoryWrapFragment();
        }
        if (2014 == frgmtId) {
            fragment = new TomeFragment();
        }
        if (2009 == frgmtId) {
            fragment = new PhotoCategoryWrapFragment();
        }
        if (2010 == frgmtId) {
            // albumMId takes mId when mId is non-empty and otherwise keeps its own value: mId abc
            // gives albumMId abc, while an empty mId leaves albumMId x as x.
            if (StringUtil.isEmpty(paramBundle.getString("mId"))) {
                paramBundle.putString("albumMId", paramBundle.getString("albumMId"));
            } else {
                paramBundle.putString("albumMId", paramBundle.getString("mId"));
            }
            fragment = new PhotosListFragment();
        }
        if (2011 == frgmtId) {
            fragment = new SpaceFragment();
        }
        if (2018 == frgmtId) {
            fragment = new JiaotangFragment();
        }
        if (2012 == frgmtId) {
            fragment = new JiaotangDetailFragment();
        }
        if (2031 == frgmtId) {
            fragment = new HymnFragment();
        }
        if (2032 == frgmtId || 1204 == frgmtId) {
            fragment = new BookSheetFragment();
        }
        if (2029 == frgmtId) {
            fragment = new com.example.threelibrary.setting.GeneralSettingFragment();
        }
        if (2033 == frgmtId) {
            fragment = new com.lanlerix.a9u.jiasuqi.tabmain.TwoFragment();
        }
        if (2015 == frgmtId) {
            fragment = new DongTaiDetailFragment();
        }
        // Keys not handled above go to getForFragment with the same bundle.
        if (null == fragment)
            fragment = getForFragment(frgmtId, paramBundle);

        if (null == fragment) {
            // When no fragment is found, a toast is shown and nothing is added.
            TrStatic.showToast("缺少页面，请联系管理员");
            return;
        }

        // The fragment receives the whole bundle, including the keys added above.
        fragment.setArguments(paramBundle);
        getSupportFragmentManager().beginTransaction().add(com.example.threelibrary.R.id.fragment_container, fragment).commit();
    }

    /**
     * Required override; it does nothing in this activity.
     */
    @Override
    public void dobusiness(Context mContext, int requestCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
