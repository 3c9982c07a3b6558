package com.example.threelibrary.visitor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.fragment.FrameTabsFragment;

import java.util.Arrays;

/** Frame 2013: the visitors in two tabs, who visited the user and whom the user visited. */
public class VisitorCategoryWrapFragment extends FrameTabsFragment {
    @Override
    protected Fragment newPage() {
        return new TomeFragment();
    }

    @Override
    protected void loadTabs() {
        Bundle tome = new Bundle(args());
        tome.putString("type", "tome");
        Bundle mine = new Bundle(args());
        mine.putString("type", "mine");
        setTabs(Arrays.asList("谁看过我", "我看过谁"), Arrays.asList(tome, mine));
    }
}
