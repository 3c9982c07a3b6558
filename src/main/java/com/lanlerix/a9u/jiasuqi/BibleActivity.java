/*
 * Menu screen with two entries, each opening a selection activity and passing the heading it
 * should show as the "title" extra.
 */
package com.lanlerix.a9u.jiasuqi;

import android.content.Intent;
import android.os.Bundle;

import com.lanlerix.a9u.jiasuqi.listenshengjing.SelectListenActivity;
import com.lanlerix.a9u.jiasuqi.readshengjing.SelectReadActivity;

/** The Bible (extra titleBar): reading opens SelectReadActivity, listening SelectListenActivity. */
public class BibleActivity extends MActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bible);
        Minit(this);
        // Each tap builds a fresh intent, so repeated taps open repeated screens.
        findViewById(R.id.read_bible).setOnClickListener(v ->
                startActivity(new Intent(this, SelectReadActivity.class).putExtra("title", "读圣经")));
        findViewById(R.id.listen_bible).setOnClickListener(v ->
                startActivity(new Intent(this, SelectListenActivity.class).putExtra("title", "听圣经")));
    }
}
