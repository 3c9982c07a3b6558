package com.lanlerix.a9u.jiasuqi.XPopup;

import android.content.Context;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.CallbackResult;
import com.example.threelibrary.util.TrStatic;
import com.lanlerix.a9u.jiasuqi.R;
import com.lxj.xpopup.core.BottomPopupView;

/** TEMP (i5 owns it): the region popup's smallest compiling form. */
public class DistrictPopup extends BottomPopupView {
    SuperBean bean;
    TrStatic.OnCommonListener listener;

    public DistrictPopup(Context context, SuperBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_district;
    }

    @Override
    protected void onDismiss() {
        if (listener != null)
            listener.callback(new CallbackResult().setAction("dismiss"));
    }

    public DistrictPopup setListener(TrStatic.OnCommonListener listener) {
        this.listener = listener;
        return this;
    }
}
