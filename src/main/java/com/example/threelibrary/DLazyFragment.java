package com.example.threelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.threelibrary.util.EventMessage;
import com.shizhefei.fragment.LazyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The base library's tab page: made when first shown, joined to the event bus while it has a view. */
public class DLazyFragment extends LazyFragment {
    public Context context;
    public Context activity;
    public Activity hostActivity;
    public boolean lazyLoad = true;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        context = activity = hostActivity = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        EventBus.getDefault().unregister(this);
        super.onDestroyViewLazy();
    }

    /**
     * A page in a frame: its own title bar (the one holding title_text) shows the title when the
     * frame shows none (showFrameTitle false), and hides otherwise.
     */
    protected void showOwnTitle() {
        Bundle args = getArguments();
        if (args != null && !args.getBoolean("showFrameTitle", true)) {
            findTextView(R.id.title_text).setText(args.getString("title"));
        } else {
            ((View) findView(R.id.title_text).getParent()).setVisibility(View.GONE);
        }
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        handleEvent(message);
    }

    /** Receives the events sent on the bus. */
    public void handleEvent(EventMessage message) {
    }
}
