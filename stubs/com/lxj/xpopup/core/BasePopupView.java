// Stand-in for BasePopupView of the XPopup library (com.lxj.xpopup), which is not served.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A popup shown in its own full-window android Dialog over a dimmed background. Its content comes
 * from {@link #getImplLayoutId()} (or {@link #createContentView()}) and is made once, on the first
 * show, after which {@link #onCreate()} runs; {@link #onShow()} and {@link #onDismiss()} follow
 * each show and dismiss. A tap on the dimmed background dismisses it, and so does Back, unless
 * {@link PopupInfo} says otherwise; then Back goes to the activity's onKeyDown.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }

    /** The content's layout; 0 means the content comes from {@link #createContentView()}. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Content made in code, for popups without a layout. */
    protected View createContentView() {
        return null;
    }

    /** The content's greatest height in pixels; 0 means no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    int getContentGravity() {
        return Gravity.CENTER;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /**
     * In this stub the popup appears at once, with no animation, and onShow runs straight after
     * dialog.show(); XPopup itself animates the popup in and calls onShow only once that animation
     * has ended.
     */
    public BasePopupView show() {
        if (isShow()) {
            return this;
        }
        if (dialog == null) {
            dialog = makeDialog();
        }
        if (!created) {
            created = true;
            addContent();
            onCreate();
        }
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.show();
        onShow();
        return this;
    }

    /**
     * In this stub the dialog closes at once, and onDismiss runs from its dismiss listener; XPopup
     * itself animates the popup out before onDismiss runs.
     */
    public void dismiss() {
        if (isShow()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog makeDialog() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        d.setCanceledOnTouchOutside(false);
        Window window = d.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setSoftInputMode(popupInfo.moveUpToKeyboard
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        d.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || popupInfo.dismissOnBackPressed) {
                    return false;
                }
                Activity activity = findActivity(getContext());
                if (activity != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.onKeyDown(keyCode, event);
                }
                return true;
            }
        });
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                BasePopupView.this.onDismiss();
                if (popupInfo.isDestroyOnDismiss) {
                    dialog = null;
                    created = false;
                    removeAllViews();
                }
            }
        });
        return d;
    }

    private void addContent() {
        View content = getImplLayoutId() != 0
                ? LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false)
                : createContentView();
        if (content == null) {
            return;
        }
        content.setClickable(true);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int width = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width;
        int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
        FrameLayout box = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int max = getMaxHeight();
                if (max > 0) {
                    int size = MeasureSpec.getSize(heightMeasureSpec);
                    int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? max : Math.min(max, size);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        box.addView(content, new LayoutParams(width, height));
        addView(box, new LayoutParams(width, height, getContentGravity()));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
