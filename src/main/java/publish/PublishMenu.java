/*
 * A bottom popup built from the publish_menu layout, whose two entry views share one click handler
 * set in onCreate.
 */
package publish;

import android.app.Activity;
import android.view.View;

import com.example.threelibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

/** The publish menu that rises from the bottom: a tap on an entry tells the listener its view id. */
public class PublishMenu extends BottomPopupView {
    private OnMenuItemClickListener listener;

    public PublishMenu(Activity activity) {
        super(activity);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.publish_menu;
    }

    @Override
    protected void onCreate() {
        // The popup is dismissed before the listener runs; with no listener set, a tap only
        // dismisses it.
        View.OnClickListener click = v -> {
            dismiss();
            if (listener != null) {
                // The listener tells the entries apart by view id, for example
                // R.id.publish_food_btn_lay.
                listener.onMenuItemClick(v.getId());
            }
        };
        findViewById(R.id.publish_food_btn_lay).setOnClickListener(click);
        findViewById(R.id.publish_circle_btn_lay).setOnClickListener(click);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int id);
    }
}
