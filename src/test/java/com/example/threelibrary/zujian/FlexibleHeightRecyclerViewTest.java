/*
 * Checks that FlexibleHeightRecyclerView, under a two-column staggered grid, measures tall enough
 * for every row instead of stopping at the height bound. Both tests feed three rows of 100, 60 and
 * 50 pixels from HEIGHTS and measure at an exact width of 200, which gives two columns of 100. The
 * first test sets each height when the holder is created, the second only when it is bound.
 */
package com.example.threelibrary.zujian;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlexibleHeightRecyclerViewTest {
    /**
     * Row heights by adapter position; the expected 110 below depends on these exact values and
     * their order.
     */
    private static final int[] HEIGHTS = {100, 60, 50};

    @Test
    public void staggeredGridMeasuresAsTallAsItsTallestColumn() {
        FlexibleHeightRecyclerView view = new FlexibleHeightRecyclerView(RuntimeEnvironment.getApplication(), null);
        view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Each row's view type is its height, so a row measures the same bound or not.
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return HEIGHTS[position];
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int height) {
                View row = new View(parent.getContext());
                row.setMinimumHeight(height);
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return HEIGHTS.length;
            }
        });

        // An UNSPECIFIED height sets no limit. Row 0 (100) takes the first column and row 1 (60)
        // the second. Row 2 (50) then joins the shorter second column, so that column reaches 110
        // against 100.
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Columns: 100, and 60 + 50.
        assertEquals(110, view.getMeasuredHeight());
    }

    @Test
    public void rowsBelowTheLaidOutAreaAreMeasuredWithTheirData() {
        FlexibleHeightRecyclerView view = new FlexibleHeightRecyclerView(RuntimeEnvironment.getApplication(), null);
        view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // A row takes its height from its data when bound, as a text row does.
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Heights are set only here, so a row that is never bound reports no height, and
                // the 110 below needs all three rows bound.
                holder.itemView.setMinimumHeight(HEIGHTS[position]);
            }

            @Override
            public int getItemCount() {
                return HEIGHTS.length;
            }
        });

        // Only the first two rows fit in 50 pixels, so the third is not laid out.
        view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST));

        // 110 is over the AT_MOST bound of 50, so the view reports its content height past the
        // bound. It must also have bound the third row to learn its 50.
        assertEquals(110, view.getMeasuredHeight());
    }
}
