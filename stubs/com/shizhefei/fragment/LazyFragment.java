// Stand-in for LazyFragment of the ViewPagerIndicator library (com.shizhefei), which is not served.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * A fragment that creates its real content only when it becomes the page the user sees. Inside a
 * ViewPager that is when it resumes (pagers that resume only the current page) or when its user
 * visible hint turns true (older pagers); anywhere else the content is created at once.
 * Subclasses build their content in {@link #onCreateViewLazy(Bundle)} with setContentView.
 */
public class LazyFragment extends Fragment {
    protected LayoutInflater inflater;
    private FrameLayout root;
    private View contentView;
    private Bundle savedState;
    private boolean created;
    private boolean started;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        boolean lazy = container instanceof ViewPager || !getUserVisibleHint();
        if (lazy) {
            View preview = getPreviewLayout(inflater, root);
            if (preview != null) {
                root.addView(preview);
            }
        } else {
            createContent();
        }
        return root;
    }

    private void createContent() {
        if (created || root == null) {
            return;
        }
        created = true;
        root.removeAllViews();
        onCreateViewLazy(savedState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (root == null) {
            return;
        }
        if (isVisibleToUser && isResumed()) {
            createContent();
            startLazy();
        } else if (!isVisibleToUser) {
            stopLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            createContent();
        }
        if (created) {
            if (getUserVisibleHint()) {
                startLazy();
            }
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (created) {
            onPauseLazy();
            stopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (created) {
            onDestroyViewLazy();
        }
        created = false;
        started = false;
        contentView = null;
        root = null;
    }

    private void startLazy() {
        if (created && !started) {
            started = true;
            onFragmentStartLazy();
        }
    }

    private void stopLazy() {
        if (started) {
            started = false;
            onFragmentStopLazy();
        }
    }

    /** Shown in place of the content until the content is created; none by default. */
    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        setContentView(inflater.inflate(layoutResID, root, false));
    }

    public void setContentView(View view) {
        contentView = view;
        if (root != null) {
            root.removeAllViews();
            root.addView(view);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return requireContext().getApplicationContext();
    }
}
