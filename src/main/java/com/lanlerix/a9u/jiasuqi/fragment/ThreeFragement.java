/*
 * Shows one image from the ImgBean passed under the "imgBean" argument in a PhotoView that fits it
 * to the center, loaded by Glide. The inflated root view is kept in a field, so the first
 * onCreateView call builds the view and loads the image, and later calls hand back the same view.
 * A Handler counts pages on messages whose what is 1. Tapping the image shows two toasts with
 * PhotoView's info and its current horizontal scale.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ImgBean;

import toast.ToastUtil;

public class ThreeFragement extends Fragment {
    PhotoView photoView;
    private Handler handler;
    private View rootView;
    boolean loading = false;
    int page = 1;
    boolean visible = true;

    public int index = 1;
    public boolean enabled = true;

    public void initHandler() {
        // Only a message with what equal to 1 changes state, by adding one to page; every other
        // message is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    page++;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The argument is read on every call but used only when the view is first built, so an
        // ImgBean passed to a later call is never shown.
        ImgBean imgBean = (ImgBean) getArguments().getSerializable("imgBean");
        // Inflation, handler creation and the Glide load run once per fragment instance, because
        // rootView stays set after the first call.
        if (rootView == null) {
            // attachToRoot is false because the fragment framework attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.fragment_big_img, container,
                    false);
            initHandler();
            photoView = rootView.findViewById(R.id.img);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.enable();
            Glide.with(getContext()).load(imgBean.imgUrl).into(photoView);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show("图片宽度" + photoView.getInfo());
                    ToastUtil.show("图片宽度1" + photoView.getScaleX());
                }
            });
        } else {
            // reuse the cached view: detach it from its previous parent first
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, and adding an attached view to a new parent throws
            // IllegalStateException.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

}
