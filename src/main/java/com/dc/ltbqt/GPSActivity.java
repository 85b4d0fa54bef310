/*
 * Shows a 2D AMap map and starts a high-accuracy AMap location client on creation. On a fix that
 * has both a province and a city, it fills an entuserlog with that address, posts it with command
 * 508 and closes the activity. The activity is the map's own LocationSource: activate and
 * deactivate store or clear the listener that receives the first successful fix. MapView lifecycle
 * calls are forwarded from the activity's lifecycle methods, and onDestroy also destroys the
 * location client.
 */
package com.dc.ltbqt;

import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.dc.acitity.Acitivitybase;
import com.dc.ent.entuserlog;
import com.dc.globle.UitlUI;
import com.dc.http.IuiChange;
import com.dc.http.Webapi;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GPSActivity extends Acitivitybase  implements LocationSource {

    private AMap aMap=null;
    private MapView mMapView=null;
    private boolean isFirstLoc=true;
    private OnLocationChangedListener mListener=null;
    public AMapLocationClient mLocationClient=null;
    /**
     * Called by the location client for each result. It resets the my-location style every time,
     * and acts on the result only when the error code is 0.
     */
    public AMapLocationListener mLocationListener=new AMapLocationListener() {//初始化AMapLocationListener
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.interval(2000);//定位间隔2000毫秒
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            if(amapLocation != null) {
                if(amapLocation.getErrorCode() == 0){
                    System.out.println(    amapLocation.getLocationType() + "/" +//获取当前定位结果来源，如网络定位结果，详见定位类型表
                            amapLocation.getLatitude()+"/"+//获取纬度
                            amapLocation.getLongitude()+"/"+//获取经度
                            amapLocation.getAccuracy()+"/"+//获取精度信息
                             amapLocation.getCountry()+"/"+//国家信息
                            amapLocation.getProvince()+"/"+//省信息
                            amapLocation.getCity()+"/"+//城市信息
                            amapLocation.getDistrict()+"/"+//城区信息
                            amapLocation.getStreet()+"/"+//街道信息
                            amapLocation.getGpsAccuracyStatus());//获取GPS的状态

                    // The report is sent only when province and city are both non-empty; district
                    // and street are used as they come. finish only schedules the close, so the
                    // camera code below still runs for this fix.
                    if (amapLocation.getProvince().length()>0
                            &&amapLocation.getCity().length()>0)
                    {
                        mobj.setPaddress( amapLocation.getProvince()+"-"+amapLocation.getCity()+"-"+amapLocation.getDistrict());
                        mobj.setPdesc(amapLocation.getStreet());
                        UitlUI.showShortMessage(mc,"已完成自动定位！当前地址为" + amapLocation.getProvince()+"-"+amapLocation.getCity()+"-"+amapLocation.getDistrict()+"-"+amapLocation.getStreet());
                        Sendask();
                        finish();
                    }
                    // isFirstLoc limits centering to the first successful fix, so later results do
                    // not move the camera again.
                    if (isFirstLoc) {
                        //设置缩放级别
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                        //将地图移动到定位点
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                        //点击定位按钮 能够将地图的中心移动到定位点
                        if (mListener != null) {
                            mListener.onLocationChanged(amapLocation);
                        }
                        isFirstLoc = false;
                    }

                } else {
                    //定位失败
                    Log.e("AmapError","location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }


        }
    };


    public AMapLocationClientOption mLocationOption=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpsactivity);
        mMapView=(MapView)this.findViewById(R.id.map_view);
        mMapView.onCreate(savedInstanceState);
        // Setting this activity as the location source makes the map call activate with its
        // listener, which the first fix is passed to.
        if (aMap==null)
        {
            aMap = mMapView.getMap();
            UiSettings settings = aMap.getUiSettings();//获取地图中的控制开关对象

            aMap.setLocationSource(this);// 设置定位监听
            settings.setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        }


        // Runs after the MapView and aMap are ready, because the location callback calls aMap
        // directly.
        Location();
    }
    @Override
    public void iniUI() {

    }

    @Override
    public void changeUsize() {

    }

    @Override
    public void bindEvent() {

    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destory calls onDestroy on the client that Location created in onCreate.
        mMapView.onDestroy();
        destory();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
    /**
     *定位
     *
     */
    public void Location()
    {
        // A new client is built on each call; here Location is called only from onCreate.
        mLocationClient=new AMapLocationClient(getApplicationContext());//声明AMapLocationClient类对象
        mLocationClient.setLocationListener(mLocationListener);//设置定位监听
        mLocationOption=new AMapLocationClientOption();//声明AMapLocationClientOption对象
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setNeedAddress(true);//设置是否需要显示地址信息

        mLocationOption.setOnceLocationLatest(true);//设置优先返回最近的精确定位结果
        mLocationOption.setWifiActiveScan(true);//设置WiFi主动扫描

        mLocationOption.setMockEnable(false);//关闭模拟



        mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
        mLocationClient.startLocation();//启动定位
        mLocationOption.setLocationCacheEnable(true);


    }
    /**
     * 销毁定位
     *
     */
    public void destory(){
        //如果AMapLocationClient是在当前Activity实例化的，
        //在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
        mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
    }
    /**
     * 重新开启定位
     */
    public void restart(){
        // Returns quietly if Location has not yet created the client.
        if(null==mLocationClient){
            return;
        }
        // 启动定位
        mLocationClient.startLocation();
    }
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map's listener is stored here and is passed the first successful fix in
        // mLocationListener.
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }
    //上报的定位信息
    entuserlog mobj=new entuserlog();

    //监听
    IuiChange mchange=new IuiChange() {
        @Override
        public void preUiChange() {

        }
        //由于是异步交互，故需要增加监听
        @Override
        public void lateUiChange(Object result, int icmd) {
            // Only logs the reply; nothing else is done with the 508 response.
            Log.w("outtt",icmd+result.toString());

            if (icmd<1) return;


        }
    };



    /**
     * The names "cmd" and "jdata" pair by position with "508" and the JSON of mobj. Http_syn_post
     * finds "cmd" at index 0, so mchange is told 508.
     */
    void Sendask()
    {
        mobj.setIduser( mentu.getId());
        mobj.setPnickname( mentu.getPname());
        List<String> strparms=new ArrayList<String>();
        strparms.add("cmd");
        strparms.add("jdata");

        Webapi.getInstance(strparms).doLinkWeb(mchange, "508",new Gson().toJson(mobj));
    }
}
