/*
 * Lets the user pick a place on an AMap map and returns its address to the activity that started
 * this one. Each finished camera move whose center differs from the last one makes that center the
 * chosen point and asks the server for its address. A place picked on the search screen can set
 * the point and the address instead. The title's left button returns the address with result code
 * 10, and refuses while no address is set.
 */
package com.lanlerix.a9u.jiasuqi.jiaotang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.JsonUtil;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.StringUtil;
import com.lanlerix.a9u.jiasuqi.MActivity;
import com.lanlerix.a9u.jiasuqi.R;

import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaActivity extends MActivity implements AdapterView.OnItemClickListener {
    private MapView mapView;
    List items=new ArrayList();

    private AMap aMap;
    private boolean firstLoad=true;
    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    /**
     * The chosen point, set by each new camera center or by a search result. loadAddress compares
     * against it by reference, so an answer for an older point is dropped.
     */
    public LatLng latLng=null;
    /**
     * The last camera position acted on, so a repeated finish at the same spot is ignored; it is
     * null until the first move.
     */
    public CameraPosition cameraPosition=null;
    /**
     * Empty until an address is set, and the confirm button refuses to return while it is empty.
     */
    public String address="";
    public LinearLayout searchLayout;
    public TextView  titleText;
    public LinearLayout backLayout;
    public TextView    backText;
    private int index=1;
    public boolean locationEnabled=true;



    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Opens the listening screen by class name, whichever position was tapped.
        Intent    intent = new Intent();
        intent.setClassName(thisActivity,"com.lanlerix.a9u.jiasuqi.listenshengjing.ListenZhangActivity");
        startActivity(intent);
    }

    @Override
    public void dobusiness(Context mContext, int type) {

    }

    public void getEvent(View v){
        // Reuses the intent this activity was started with, so its extras go to the search screen
        // and come back in the result. Any lat/lng put on it for a search stay on it afterwards.
        Intent    intent = getIntent();
        int id = v.getId();
        if (id == R.id.search) {
            intent.setClass(this,SearchableActivity.class);
            // With no point chosen yet, the search screen opens without lat/lng.
            if (latLng != null) {
                intent.putExtra("lat",latLng.latitude);
                intent.putExtra("lng",latLng.longitude);
            }
            // Request code 10 is the only one onActivityResult accepts; the next line turns off
            // the transition animation.
            startActivityForResult(intent,10);
            overridePendingTransition(0,0);
        } else if (id == R.id.title_left) {
            if (StringUtil.isEmpty(address)){
                TrStatic.showToast(thisActivity,"请选择地址");
                return;
            }
            intent.putExtra("address",address);
            // Hands the address back under result code 10 and closes the screen.
            setResult(10,intent);
            finish();
        }
    }
    /** The address picked: kept for "确定" and shown over the map. */
    public void setAddress(String address) {
        this.address = address;
        findTextView(R.id.center_address).setText(address);
    }

    /** Looks up the address at point: the nearest place /searchPlace knows. */
    public void loadAddress(final LatLng point) {
        // The point is sent as decimal strings, and the first place in the answer, if there is
        // one, supplies the address.
        RequestParams params = TrStatic.buildParams("/searchPlace");
        params.addQueryStringParameter("lat", "" + point.latitude);
        params.addQueryStringParameter("lng", "" + point.longitude);
        TrStatic.sendRequest(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                List<SuperBean> places = JsonUtil.parseList(result, SuperBean.class).getDataList();
                // Only the answer for the point the map still shows.
                if (point == latLng && places != null && places.size() > 0) {
                    setAddress(places.get(0).getAddress());
                }
            }
        });
    }

    public void initTitle() {
        titleText.setText("选择地理位置");
        backText.setText("确定");
    }
    public void initViews(){
        searchLayout= (LinearLayout) findViewById(R.id.search);
        titleText= (TextView) findViewById(R.id.title_text);
        backLayout= (LinearLayout) findViewById(R.id.title_left);
        backText= (TextView) findViewById(R.id.title_left_tv);
        searchLayout.setOnClickListener(this::getEvent);
        backLayout.setOnClickListener(this::getEvent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the search launch from getEvent, and the search screen must also
        // answer with code 10.
        if (requestCode==10&&resultCode==10){
            // If a coordinate is missing, the app's default position is used in its place.
            double lat = data.getDoubleExtra("lat", Double.parseDouble(TrStatic.defaultLatitude));
            double lng = data.getDoubleExtra("lng", Double.parseDouble(TrStatic.defaultLongitude));
            // The place picked in the search gives the point and the address.
            latLng = new LatLng(lat, lng);
            // Because latLng is now a new object, a lookup still running for the old map center no
            // longer matches it and cannot overwrite this address.
            setAddress(data.getStringExtra("address"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
        Minit(this, true);
        // Must follow setContentView, since it finds the title and search views in that layout.
        initViews();
        initTitle();
        // The map view receives this activity's saved state before the AMap object is taken from
        // it, and it gets the destroy call later.
        mapView = findViewById(R.id.map);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);
        //获取地图对象
        aMap = mapView.getMap();
        // Only finished moves are handled; onCameraChange during a drag does nothing.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A move that ends where the last one did changes nothing. Coordinates are
                // compared through their string form, so 0.0 and -0.0 count as a change.
                if (SelectAreaActivity.this.cameraPosition!=null){
                    String lat=""+SelectAreaActivity.this.cameraPosition.target.latitude;
                    if (lat.equals(""+cameraPosition.target.latitude)&&(SelectAreaActivity.this.cameraPosition.target.longitude+"").equals(cameraPosition.target.longitude+"")){
                        return;
                    }
                }
                // Stores the new position so the next finished camera move is compared against
                // it; the map's center becomes the point and its address is looked up.
                SelectAreaActivity.this.cameraPosition=cameraPosition;
                latLng=cameraPosition.target;
                loadAddress(latLng);
            }
        });
        //设置当前地图有我的定位
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes destruction on to the map view so the map is torn down with the activity.
        mapView.onDestroy();
    }

}
