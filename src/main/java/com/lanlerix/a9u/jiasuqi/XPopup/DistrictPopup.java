/*
 * Shows a bottom sheet that lists a SuperBean's second-level entries as buttons in a three-column
 * staggered grid. Tapping a button makes that entry the only selected one, redraws the list and
 * closes the sheet. The adapter is built on the items field, and the click handler walks that same
 * field, so the selection is kept in the selected flags of the list entries. On dismissal, a
 * listener registered through setOnCommonListener, if any, receives a CallbackResult whose action
 * is "dismiss".
 */
package com.lanlerix.a9u.jiasuqi.XPopup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.CallbackResult;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.lanlerix.a9u.jiasuqi.R;

import java.util.ArrayList;
import java.util.List;

import com.example.threelibrary.util.ScreenUtils;

//弹出视图
public class DistrictPopup extends BottomPopupView {
    private BaseRecyclerAdapter adapter;          						//适配器类
    /**
     * Starts as an empty list, so a popup made with the one-argument constructor still hands the
     * adapter a non-null, empty data source; the bean constructor replaces it.
     */
    List items = new ArrayList();                                            		//数据源
    SuperBean bean = null;
    /**
     * Stays null until setOnCommonListener is called, which is why onDismiss checks it before use.
     */
    TrStatic.OnCommonListener listener = null;                        //回调

    public DistrictPopup(@NonNull Context context) {
        super(context);
    }

    public DistrictPopup(Context context, SuperBean bean) {
        super(context);
        // bean must be non-null, since it is dereferenced here. Every element of this list is
        // later cast to SuperBean.second_bean, so an element of another type throws
        // ClassCastException when it is bound or clicked.
        this.items = bean.getSecond_list();
        this.bean = bean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_district;
    }

    @Override
    protected int getMaxHeight() {
        // Screen height times 1f, so the sheet may grow to the full screen height; the int cast
        // drops any fraction.
        return (int) (ScreenUtils.getScreenHeight(getContext()) * 1f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //  获取根布局中的控件，进行设置
        ((TextView)(findViewById(R.id.title))).setText("选择区服");
        // Dismissing here also runs onDismiss, so the listener hears "dismiss" whether the sheet
        // is closed or an item is picked.
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(manager);
        // This replaces the flexbox manager set just above, so the list is laid out as three
        // vertical staggered columns, not as wrapped rows.
        StaggeredGridLayoutManager slm = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(slm);
        // The adapter is stored in the field inside the expression so the item click handler below
        // can call refresh on it.
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter(items) {
            @Override
            protected int getLayoutId(Object item) {
                // Routes the untyped callback to the typed overload; every item uses the same
                // item_menu layout.
                return getLayoutId((SuperBean.second_bean) item);
            }

            @Override
            protected void onBindItem(SmartViewHolder holder, List list, Object item, int position, int viewType) {
                bindItem(holder, list, (SuperBean.second_bean) item, position, viewType);
            }

            protected int getLayoutId(SuperBean.second_bean item) {
                return R.layout.item_menu;
            }

            protected void bindItem(SmartViewHolder holder, List list, SuperBean.second_bean item, int position, int viewType) {

                // The entry name goes both into the R.id.name view and onto the button.
                holder.setText(R.id.name, item.name);
                MaterialButton mb = holder.findView(R.id.button);
                mb.setText(item.name);
                // A selected entry gets the main color behind it and other entries get light gray.
                // The text color is requested for the same resource as the background, so the two
                // always switch together.
                if (item.selected) {
                    mb.setBackgroundColor(TrStatic.getColor(R.color.main));
                    mb.setTextColor(TrStatic.getContrastTextColor(R.color.main));
                } else {
                    mb.setBackgroundColor(TrStatic.getColor(com.example.threelibrary.R.color.light_gray));
                    mb.setTextColor(TrStatic.getContrastTextColor(com.example.threelibrary.R.color.light_gray));
                }
                mb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the flag on every entry before setting the tapped one. After a
                        // tap exactly one entry is selected, even if several were flagged before.
                        for (int i = 0; i < DistrictPopup.this.items.size(); i++) {
                            ((SuperBean.second_bean) DistrictPopup.this.items.get(i)).selected = false;
                        }
                        item.selected = true;
                        // Refresh redraws the buttons with the new colors before the sheet closes;
                        // the listener is told only "dismiss", so callers read the chosen entry
                        // from the selected flags.
                        adapter.refresh();
                        DistrictPopup.this.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onDismiss() {
        // Both the close button and an item tap reach this point through dismiss.
        if (listener != null)
            listener.callback(new CallbackResult().setAction("dismiss"));
    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "知乎评论 onShow");
    }

    //-------------------------------------------------------------------------------对外接口---------------------------------------------------------------------------------
    public DistrictPopup setOnCommonListener(TrStatic.OnCommonListener listener) {
        // Returns this so the call can be chained right after the constructor.
        this.listener = listener;
        return this;
    }
}
