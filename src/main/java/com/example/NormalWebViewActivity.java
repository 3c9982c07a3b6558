package com.example;

/** The same web page under the name the user tab's help entries open. */
public class NormalWebViewActivity extends JustWebViewActivity {
}
