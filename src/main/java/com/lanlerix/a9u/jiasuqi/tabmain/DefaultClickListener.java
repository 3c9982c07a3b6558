/*
 * Routes every click to TrStatic's shared default handler, ignoring both the clicked view and the
 * stored owner.
 */
package com.lanlerix.a9u.jiasuqi.tabmain;

import android.view.View;

import com.example.threelibrary.util.TrStatic;

class DefaultClickListener implements View.OnClickListener {

    final ClickTarget owner;

    DefaultClickListener(ClickTarget owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        TrStatic.handleDefaultClick();

    }
}
