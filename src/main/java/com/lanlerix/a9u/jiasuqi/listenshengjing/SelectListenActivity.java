/*
 * Lets the user choose between two sections, new and old, each of which opens ListenMuluActivity.
 * The "type" extra it sends, "new" or "old", selects which raw resource that screen parses, and
 * "title" carries the label shown for the section. The toolbar title comes from this screen's own
 * "title" extra, and ImmersionBar pads the status bar area with the padding_top view.
 */
package com.lanlerix.a9u.jiasuqi.listenshengjing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.util.TrStatic;
import com.gyf.immersionbar.ImmersionBar;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;

public class SelectListenActivity extends MActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_listen);
        // barInit is cleared before Minit, and the status bar is then set up by ImmersionBar
        // below.
        barInit = false;
        Minit(this);
        TrStatic.initToolbar(thisActivity, R.id.toolbar, true, getIntent().getStringExtra("title"));
        ImmersionBar.with(this).statusBarView(R.id.padding_top).init();
        findViewById(R.id.new_shengjing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, ListenMuluActivity.class);
                // The value must be exactly "new" or "old", because ListenMuluActivity picks its
                // resource by string equality.
                intent.putExtra("type", "new");
                intent.putExtra("title", "新约");
                startActivity(intent);
            }
        });
        findViewById(R.id.old_shengjing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(thisActivity, ListenMuluActivity.class);
                // Same screen as above, but the "old" type selects the other resource.
                intent.putExtra("type", "old");
                intent.putExtra("title", "旧约");
                startActivity(intent);
            }
        });
    }

    @Override
    public void dobusiness(Context ctx, int type) {

    }
}
