/*
 * Start screen for reading: sets up its toolbar and status bar, then offers two buttons that each
 * open MuluActivity for one testament. The buttons differ only in the "type" extra, "new" or
 * "old", and the title passed along.
 */
package com.lanlerix.a9u.jiasuqi.readshengjing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.threelibrary.util.TrStatic;
import com.gyf.immersionbar.ImmersionBar;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;

public class SelectReadActivity extends MActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_read);
        // Cleared before Minit(this) runs; the toolbar and status bar are then set up here by the
        // two calls below.
        barInit=false;
        Minit(this);
        TrStatic.initToolbar(thisActivity,R.id.toolbar,true,getIntent().getStringExtra("title"));
        ImmersionBar.with(this).statusBarView(R.id.padding_top).init();
        findViewById(R.id.new_shengjing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(thisActivity,MuluActivity.class);
                // MuluActivity loads its book list only for "new" or "old", so this value must
                // match one of them.
                intent.putExtra("type","new");
                intent.putExtra("title","新约");
                startActivity(intent);
            }
        });
        findViewById(R.id.old_shengjing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(thisActivity,MuluActivity.class);
                // Same launch as the first button but with "old", which makes MuluActivity read
                // the other raw resource.
                intent.putExtra("type","old");
                intent.putExtra("title","旧约");
                startActivity(intent);
            }
        });
    }

    @Override
    public void dobusiness(Context mContext, int loadtype) {

    }
}
