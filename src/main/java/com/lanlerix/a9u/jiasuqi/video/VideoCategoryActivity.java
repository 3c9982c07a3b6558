/*
 * Screen for browsing videos by category. It sets its layout, runs the base class's Minit, and
 * then adds one VideoCategoryWrapFragment into fragment_container, which builds all the tabs and
 * pages.
 */
package com.lanlerix.a9u.jiasuqi.video;

import android.content.Context;
import android.os.Bundle;

import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;

public class VideoCategoryActivity extends MActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_category);
		Minit(this);
		 getSupportFragmentManager().beginTransaction()
         		.add(R.id.fragment_container, new VideoCategoryWrapFragment()).commit();

	}

	/**
	 * Empty, so this screen does nothing for any request code.
	 */
	@Override
	public void dobusiness(Context mContext, int requestCode) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}



}
