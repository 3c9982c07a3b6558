/*
 * Checks that ThreeFragement, given an ImgBean whose imgUrl is a local PNG path, shows that image
 * in its PhotoView. The fragment is hosted through Screens.host with the bean in its arguments.
 */
package com.lanlerix.a9u.jiasuqi.fragment;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bm.library.PhotoView;
import com.example.threelibrary.R;
import com.example.threelibrary.model.ImgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.Screens;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ThreeFragementTest {
    @Test
    public void showsTheImageInThePhotoView() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40 by 30 PNG is written, so the image loader decodes an actual file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImgBean img = new ImgBean();
        img.imgUrl = file.getPath();
        Bundle args = new Bundle();
        args.putSerializable("imgBean", img);
        // The bean goes under the "imgBean" key, which the fragment reads from its arguments.
        ThreeFragement fragment = Screens.host(FragmentActivity.class, new ThreeFragement(), args);
        PhotoView photo = fragment.getView().findViewById(R.id.img);
        // Image loading is asynchronous, so the drawable is polled for rather than checked right
        // away.
        TestServer.waitFor(() -> photo.getDrawable() != null);
        // A positive intrinsic width shows that a decoded image was set.
        assertTrue(photo.getDrawable().getIntrinsicWidth() > 0);
    }
}
