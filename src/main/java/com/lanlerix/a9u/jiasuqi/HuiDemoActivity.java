/*
 * Demo screen whose three buttons drive AppSdk: one flips privacy mode, one flips debug mode and
 * one sends a reset broadcast. onCreate sets the library layout, calls Minit and then initButtons,
 * which looks the buttons up in that layout.
 */
package com.lanlerix.a9u.jiasuqi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.sdk.AppSdk;

public class HuiDemoActivity extends MActivity {

    /**
     * Must run after setContentView, since each findViewById here searches activity_hui_demo.
     */
    public void initButtons() {

        final Button pushButton = findViewById(com.example.threelibrary.R.id.notice_push);

        // After each toggle, each label is read back from AppSdk: the mode its own button switched.
        pushButton.setText("消息推送: " + (AppSdk.isPrivacyMode() ? "已开启" : "已关闭"));
        pushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Privacy mode is switched to the opposite of its current state.
                AppSdk.setPrivacyMode(!AppSdk.isPrivacyMode());
                pushButton.setText("消息推送: " + (AppSdk.isPrivacyMode() ? "已开启" : "已关闭"));
            }
        });

        final Button autoResumeButton = findViewById(com.example.threelibrary.R.id.auto_resume);
        // This second toggle shows and flips debug mode, under the "自动推送" label.
        autoResumeButton.setText("自动推送: " + (AppSdk.isDebugMode() ? "已开启" : "已关闭"));
        autoResumeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppSdk.setDebugMode(!AppSdk.isDebugMode());
                autoResumeButton.setText("自动推送: " + (AppSdk.isDebugMode() ? "已开启" : "已关闭"));
            }
        });

        findViewById(com.example.threelibrary.R.id.open).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // thisActivity is passed as the context for the broadcast.
                AppSdk.sendResetBroadcast(thisActivity);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.threelibrary.R.layout.activity_hui_demo);
        Minit(this);
        initButtons();
    }

}
