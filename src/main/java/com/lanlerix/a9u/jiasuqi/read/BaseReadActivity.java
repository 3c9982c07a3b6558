/*
 * Base for reading-screen activities: onCreate sets the layout a subclass names, injects annotated
 * views and tints the status bar. It then calls beforeInit, initToolbar (only when toolbar is
 * set), initView and initData in that order. Subclasses supply those hooks, onDestroy hands
 * cleanup to releaseResources, and the home button finishes the activity.
 */
package com.lanlerix.a9u.jiasuqi.read;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.config.LazyInstance;
import app.config.StatusBarTinter;

import com.lanlerix.a9u.jiasuqi.R;

import org.xutils.x;

public abstract class BaseReadActivity extends AppCompatActivity {
  protected Context context;
  /**
   * 0 picks colorPrimaryDark, -1 skips tinting, and any other value is applied as the tint. A
   * subclass can set it before onCreate runs.
   */
  protected int statusBarColor = 0;
  protected View statusBarView = null;
  public Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    x.view().inject(this);
    if (statusBarColor == 0) {
      statusBarView = StatusBarTinter.applyStatusBarColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark));
    } else if (statusBarColor != -1) {
      statusBarView = StatusBarTinter.applyStatusBarColor(this, statusBarColor);
    }
    // Runs before context is assigned, so context is still null inside beforeInit.
    beforeInit();
    context = this;
    if (toolbar != null) {
      initToolbar();
    }
    initView();
    initData();
    LazyInstance.getInstance();
  }

  // 在初始化工具栏和视图之前调用
  protected void beforeInit() {}

  @Override
  protected void onDestroy() {
    super.onDestroy();
    releaseResources();
  }

  // override this to release resources
  public void releaseResources() {}

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    LazyInstance.getInstance();
  }

  public abstract int getLayoutId();

  public abstract void initToolbar();

  public abstract void initView();

  public abstract void initData();
}
