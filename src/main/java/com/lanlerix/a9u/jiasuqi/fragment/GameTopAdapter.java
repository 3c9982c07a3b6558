/*
 * Recycler adapter that renders each game row of GameTopFragment and wires the three parts of a
 * TripleMaterialButton to actions. The generic hooks getLayoutId and onBindItem cast each item to
 * SuperBean and delegate to the typed methods. The center button depends on the global config's
 * reviewed flag. When it is 1, a tap records the row on the fragment and then either reports an
 * existing download or asks for storage permission, whose callback starts the download through the
 * fragment. For any other value, a confirm popup is shown. The right button opens the fragment's
 * district popup.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

import android.view.View;
import android.widget.Toast;

import com.example.threelibrary.AppManager;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.view.TripleMaterialButton;
import com.lanlerix.a9u.jiasuqi.R;

import java.util.Collection;
import java.util.List;

import com.lxj.xpopup.XPopup;

class GameTopAdapter extends BaseRecyclerAdapter
{
    final GameTopFragment fragment;
    GameTopAdapter(GameTopFragment fragment,  Collection newItems) {
        super(newItems);
        this.fragment=fragment;
    }


    @Override
    protected int getLayoutId(Object t) {
        return getItemLayout((SuperBean) t);
    }

    @Override
    protected void onBindItem(SmartViewHolder holder, List list, Object item, int position, int viewType) {
        bindItemView(holder, list, (SuperBean) item, position, viewType);
    }

    /**
     * Every item returns the same layout, so view types never differ between rows.
     */
    protected int getItemLayout(SuperBean bean) {
        return R.layout.item_game;
    }

    /**
     * Listeners are set again on every bind, so each lambda captures this row's bean and
     * dataPosition rather than those of an item previously bound to the holder.
     */
    protected void bindItemView(SmartViewHolder vh, List list, SuperBean bean, int dataPosition, int viewType) {

//绑定标题
        vh.setText(R.id.my_topic_title_text, bean.getName());
//绑定封面
        if(bean.getCover_img()!=null) vh.setImage(R.id.my_topic_image, bean.getCover_img(), fragment.getContext());
        TripleMaterialButton myButton = vh.findView(R.id.tripleButton);
        // The label follows the same reviewed check that onCenterClick uses to choose between
        // downloading and showing the popup.
        if(BaseApplication.config.reviewed ==1){
            myButton.getCenterButton().setText("下载");
        }
        else{
            myButton.getCenterButton().setText("未安装");
        }

        myButton.getCenterButton().setBackgroundColor(TrStatic.getColor(R.color.b_main));
        myButton.getCenterButton().setTextColor(TrStatic.getColor(R.color.black));
        myButton.setButtonType(0);
        myButton.setOnLeftButtonClickListener(v -> onLeftClick(v));
        myButton.setOnCenterButtonClickListener(v -> onCenterClick(dataPosition, bean, v));
        myButton.setOnRightButtonClickListener(v -> onRightClick(bean, v));
    }

    private void onLeftClick(View v) {
        // 处理左侧按钮点击
        Toast.makeText(fragment.hostActivity, "左侧按钮被点击", Toast.LENGTH_SHORT).show();
    }

    private void onCenterClick(int position, SuperBean bean, View v) {
        // Any reviewed value other than 1 shows the popup instead of downloading. Both popup
        // callbacks only post a delayed task 200 ms later.
        if(BaseApplication.config.reviewed !=1){
            // The popup is anchored to AppManager's current activity, not to the fragment's host.
            new XPopup.Builder(AppManager.getInstance().currentActivity()).asConfirm(
                    "安装游戏后未获取到本地安装列表?",
                    "下拉刷新列表，部分机型需要前往系统设置开启应用列表权限",
                    "取消", "我知道了",
                    new DownloadConfirmCallback(this),
                    new DownloadCancelCallback(this), false).show();
        }
        else {
            // Recorded before the download check, so the fragment learns the tapped row even when
            // the game is already downloaded.
            fragment.clickedPosition = position;
            // has_down_int equal to 1 gives a toast and no request; any other value goes on to the
            // permission request.
            if(bean.getHas_down_int()==1) {
                TrStatic.showToast("已经下载了");
            }
            else {
                // The download starts only from the permission callback: StoragePermissionCallback
                // calls fragment.downloadGame with this bean.
                TrStatic.requestPermission("下载游戏需要存储权限", new StoragePermissionCallback(this, bean));
            }
        }
    }

    private void onRightClick(SuperBean bean, View v) {
        // The popup's listener calls notifyListChanged on the fragment's adapter, so changes made
        // in the popup show up in the list.
        fragment.showDistrictPopup(bean);
        Toast.makeText(fragment.hostActivity, "右侧按钮被点击", Toast.LENGTH_SHORT).show();
    }
}
