/*
 * Base activity that adds AMap location and the download-service hooks to DActivity. Location is
 * driven by events: in an activity named "HomeActivity", event 10026 calls canLocation.
 * canLocationCallBack then builds a one-shot client and starts it, and the first fix is posted as
 * event 10027 carrying latitude and longitude. Binding to the download service goes through
 * getDownloadAriaServiceIntent and getDownloadAriaService.
 */
package com.lanlerix.a9u.jiasuqi;

import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.threelibrary.BaseApplication;
import com.example.threelibrary.DActivity;
import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.service_download.BaseDownloadAriaService;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.util.EventMessage;
import com.lanlerix.a9u.jiasuqi.service.DownloadAriaService;

import binder.BinderUtil;

public class MActivity extends DActivity {
    public MActivity() {
    }

    //定位
    public AMapLocationClient locationClient = null;


    @Override
    public void canLocationCallBack() {
        // The toast is shown only in debug builds. A failure while building the client is printed,
        // and location starts only with a client.
        if(BaseApplication.isDebug) TrStatic.showToast("盛情成功了");
        //开始定位
        try {
            initLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locationClient != null) {
            locationClient.startLocation();
        }
        super.canLocationCallBack();
    }

    @Override
    public BaseDownloadAriaService getDownloadAriaService(IBinder iBinder) {
        // The service hands itself back through its local binder.
        return (BaseDownloadAriaService) BinderUtil.unwrap(iBinder);
    }

    @Override
    public Intent getDownloadAriaServiceIntent() {
        return new Intent(this, DownloadAriaService.class);
    }

    @Override
    public void doEvent(EventMessage eventMessage) {
        // Only an activity whose activityName is "HomeActivity" requests location on 10026; every
        // event still reaches DActivity.
        if ("HomeActivity".equals(activityName)) {
            if (eventMessage.getCode() == 10026) {
                canLocation("需要定位权限", "需要定位权限");
            }
        }
        super.doEvent(eventMessage);
    }

    /**
     * 初始化定位客户端
     */
    public void initLocation(){
        // A client still waiting for its fix gives way to the new one.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        //初始化定位
        locationClient = new AMapLocationClient(thisActivity);
        //设置定位回调监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // The client is stopped on the first callback, so at most one fix is posted per
                // start. The coordinates become strings, for example 31.23 becomes "31.23".
                locationClient.stopLocation();
                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                SuperBean mSuperBean = new SuperBean();
                mSuperBean.setLat(lat + "");
                mSuperBean.setLng(lng + "");
                sendEvent(10027, mSuperBean);
            }
        });
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(10 * 1000);//设置定位间隔
        // Together with high-accuracy mode, this asks for a single result rather than repeated
        // fixes.
        mLocationOption.setOnceLocation(true);
        locationClient.setLocationOption(mLocationOption);
    }
}
