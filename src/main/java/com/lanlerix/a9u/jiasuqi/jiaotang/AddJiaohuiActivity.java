/*
 * Screen for adding an entry, with a title and an API URL taken from the launching intent. Tapping
 * the area text opens SelectAreaActivity with request code 10. A reply with result code 10 carries
 * an "address" extra, which is written into that text view. The add layout opens the same picker
 * without waiting for a result, and any list item click opens ZhangActivity by class name.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;

import java.util.ArrayList;
import java.util.List;

public class AddJiaohuiActivity extends MActivity implements AdapterView.OnItemClickListener {
  public Activity activity;
  private ProgressBar progressBar;
  private LinearLayout addJiaotangLayout;
  public TextView areaTextView;
  List list = new ArrayList<>();
  private int page = 0;
  private boolean loading = false;
  private String apiUrl = "";

  public LatLng location = null;
  /**
   * Any message, whatever its what value, hides the progress bar.
   */
  private Handler hideProgressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      progressBar.setVisibility(View.GONE);
    }
  };


  public void initAreaView(){
    areaTextView=findTextView(R.id.jiaotang_area_tv);
    findViewById(R.id.jiaotang_area_tv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent=new Intent();
        intent.setClass(activity,SelectAreaActivity.class);
        // Request code 10 is the one onActivityResult checks for.
        startActivityForResult(intent,10);
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both request and result code must be 10, so a cancelled picker leaves the text as it was. In
    // the matching case data is dereferenced without a null check.
    if(requestCode==10&&resultCode==10){
      String address=data.getStringExtra("address");
     areaTextView.setText(address);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_addjiaohui);
    Minit(this);
    // Set before initAreaView, whose click listener uses it as the intent's context.
    activity = this;
    initAreaView();


    addJiaotangLayout = (LinearLayout) findViewById(R.id.add_jiaotang);
    addJiaotangLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, SelectAreaActivity.class);
        // Started without a request code, so an address picked from here never reaches
        // onActivityResult.
        startActivity(intent);
      }
    });

    title_text.setText(getIntent().getStringExtra("title"));
    apiUrl = getIntent().getStringExtra("api");

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent();
    // The target is named by a string rather than a class reference. Position and id are ignored,
    // so every row opens the same screen.
    intent.setClassName(activity, "com.lanlerix.a9u.jiasuqi.readshengjing.ZhangActivity");
    startActivity(intent);
  }


  @Override
  public void dobusiness(android.content.Context mContext, int type) {

  }
}
