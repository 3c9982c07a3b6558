package server;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.threelibrary.DActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Small helpers for the screen tests: hosting a fragment, the screen started next, list rows. */
public final class Screens {
    private Screens() {}

    /** Hosts fragment with args in a DActivity, as ForFrameActivity hosts the frames. */
    public static <F extends Fragment> F host(F fragment, Bundle args) {
        return host(DActivity.class, fragment, args);
    }

    public static <F extends Fragment> F host(Class<? extends FragmentActivity> type, F fragment, Bundle args) {
        FragmentActivity host = Robolectric.buildActivity(type).setup().get();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The intent of the screen started last, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String nextClass() {
        Intent next = next();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The number of rows of the list with id under view, -1 while it isn't there. */
    public static int rows(View view, int id) {
        View list = view == null ? null : view.findViewById(id);
        return list == null || ((RecyclerView) list).getAdapter() == null ? -1 : ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Lays the list out and gives its row at position. */
    public static View row(View view, int id, int position) {
        RecyclerView list = view.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(View view, int id, int position) {
        row(view, id, position).performClick();
    }
}
