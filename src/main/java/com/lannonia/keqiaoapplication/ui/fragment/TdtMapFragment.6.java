package com.lannonia.keqiaoapplication.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.customMapbox.ControlSymbol;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map fragment that asks the server for scenic points by type and draws each one as a symbol.
 * Points with a tourist count also get a count label placed as a MarkerView.
 */
public class TdtMapFragment extends Fragment implements View.OnClickListener, IMusicConnection {
//已加载图层的次数
public static int loadlayer = 0;
public static String scenicType = "";

/**
 * mControlSymbol holds the dy, cssf and wbdw symbol lists used for the count-based and separately
 * toggled layers.
 */
ControlSymbol mControlSymbol;
//Poi标点
List<MarkerView> poiMarkerViews = new ArrayList<>();

MarkerViewManager mMarkerViewManager;


/**
 * 私有方法为图层请求数据，设置对应的标点
 */
private void addlayer(String type, final List<Symbol> mSymbols, final List<SymbolOptions> symbolOptions) {
  //数据请求参数
  Map<String, String> para = new HashMap<>();
  // The type value is sent under Constants.typeCon. Every returned record is still sorted by its
  // own scenic type field, not by this parameter.
  para.put(Constants.typeCon, type);
  //发起请求并设置结果回调
  final HttpUtil httpUtil = new HttpUtil();
  httpUtil.getSceInfo(Constants.SectypeUrl, para);
  // The callback is registered after getSceInfo has been called.
  httpUtil.setCallBack(new HttpUtil.httpCallBack() {
    @Override
    public void callback(final List<ScenicInfo> infoList) {
      // A null or empty result returns at once. The earlier symbols stay on the map and loadlayer
      // is not incremented, so the counter counts only loads that returned data.
      if (infoList == null || infoList.size() < 1) {
        return;
      }
      // All symbol, view and marker work below runs on the UI thread. Nothing assumes which thread
      // the callback arrives on.
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          //事先清除之前标点
          mSymbols.clear();
          symbolOptions.clear();
          for (ScenicInfo info : infoList) {
            //服务器数据只取正确的数据
            if (!String.valueOf(info.getScenicTdtLat()).equals("null") && !String.valueOf(info.getScenicTdtLng()).equals("null") && !String.valueOf(info.getScenicAbbr()).equals("null") && !String.valueOf(info.getScenicAbbr()).equals("") && !String.valueOf(info.getScenicType()).equals("null") && !String.valueOf(info.getScenicType()).equals("") && !String.valueOf(info.getScenicId()).equals("null") && !String.valueOf(info.getScenicBeauty()).equals("null") && !String.valueOf(info.getScenicBeauty()).equals("")) {
              // Types not listed below are skipped without drawing anything.
              switch (info.getScenicType()) {
                case "古道": {
                  addTypelayer(info, "gd_marker", mSymbols, symbolOptions);
                }
                break;
                case "景区": {
                  //判断有无客流量
                  if (info.getScenicTouristNum() == null || Tools.isBlank(String.valueOf(info.getScenicTouristNum())) || info.getScenicTouristNum() <= 0) {
                    addTypelayer(info, "jq_marker", mSymbols, symbolOptions);
                  } else {
                    // Two label layouts are used. poi is for a low load and poi2 is for a high or
                    // unknown load.
                    View busPopupwindows = LayoutInflater.from(getActivity()).inflate(R.layout.poi, null);
                    busPopupwindows.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    LayoutInflater.from(getActivity()).inflate(R.layout.poi1, null).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    View busPopupwindows2 = LayoutInflater.from(getActivity()).inflate(R.layout.poi2, null);
                    busPopupwindows2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                    // If capacity is missing or not positive, the poi2 label reads "count/未知".
                    // This branch also keeps the ratio below from dividing by zero.
                    if (info.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(info.getScenicCapacityNum())) || info.getScenicCapacityNum() <= 0) {
                      // The count-based icons go into the dy lists, so the caller's lists hold
                      // only the plain icons for this type.
                      addTypelayerdy(info, "dypoi_marker2", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                      TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                      txtBusPopupwindows.setText(info.getScenicTouristNum() + "/未知");
                      LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                      final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                      mMarkerViewManager.addMarker(BusPopupwindows);
                      poiMarkerViews.add(BusPopupwindows);
                      BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                        @Override
                        public PointF onUpdate(PointF markerOffset) {
                          // Each position update moves the label by the screen offset held in
                          // MainActivity.poix and poiy.
                          return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                        }
                      });
                      BusPopupwindows.setLatLng(point);

                    } else {
                      // The cast makes the division floating point. With 30/100, integer division
                      // would give 0, while this gives 0.3 and takes the poi branch. With 31/100
                      // the result is 0.31 and takes the poi2 branch with dypoi_marker2. The
                      // boundary is inclusive.
                      if ((double) info.getScenicTouristNum() / info.getScenicCapacityNum() <= 0.3) {
                        addTypelayerdy(info, "dypoi_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      } else {
                        addTypelayerdy(info, "dypoi_marker2", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      }
                    }
                  }

                }
                break;
                case "步道": {
                  addTypelayer(info, "bd_marker", mSymbols, symbolOptions);
                }
                break;
                // This case follows the same count and capacity rules as 景区. It uses dypoi_marker3
                // for a ratio at or below 0.3 and dypoi_marker5 for a higher or unknown ratio.
                case "馆类": {
                  //判断有无客流量
                  if (info.getScenicTouristNum() == null || Tools.isBlank(String.valueOf(info.getScenicTouristNum())) || info.getScenicTouristNum() <= 0) {
                    addTypelayer(info, "bwg_marker", mSymbols, symbolOptions);
                  } else {
                    // These layouts are inflated for each record that has a count, so each label
                    // owns its own view.
                    View busPopupwindows = LayoutInflater.from(getActivity()).inflate(R.layout.poi, null);
                    busPopupwindows.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    LayoutInflater.from(getActivity()).inflate(R.layout.poi1, null).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    View busPopupwindows2 = LayoutInflater.from(getActivity()).inflate(R.layout.poi2, null);
                    busPopupwindows2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                    // Unknown capacity shares dypoi_marker5 and the poi2 layout with the
                    // high-ratio case.
                    if (info.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(info.getScenicCapacityNum())) || info.getScenicCapacityNum() <= 0) {
                      addTypelayerdy(info, "dypoi_marker5", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                      TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                      txtBusPopupwindows.setText(info.getScenicTouristNum() + "/未知");
                      LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                      final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                      mMarkerViewManager.addMarker(BusPopupwindows);
                      poiMarkerViews.add(BusPopupwindows);
                      BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                        @Override
                        public PointF onUpdate(PointF markerOffset) {
                          return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                        }
                      });
                      BusPopupwindows.setLatLng(point);

                    } else {
                      if ((double) info.getScenicTouristNum() / info.getScenicCapacityNum() <= 0.3) {
                        addTypelayerdy(info, "dypoi_marker3", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      } else {
                        addTypelayerdy(info, "dypoi_marker5", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      }
                    }
                  }

                }
                break;
                case "农家乐": {
                  addTypelayer(info, "njl_marker", mSymbols, symbolOptions);
                }
                break;
                case "景区村": {
                  addTypelayer(info, "jqc_marker", mSymbols, symbolOptions);
                }
                break;
                // This case follows the same rules again. It uses dypoi_marker6 for a low ratio
                // and dypoi_marker8 for a high or unknown ratio.
                case "城市书房": {
                  //判断有无客流量
                  if (info.getScenicTouristNum() == null || Tools.isBlank(String.valueOf(info.getScenicTouristNum())) || info.getScenicTouristNum() <= 0) {
                    // Study rooms without a count are stored in the cssf lists, not in the lists
                    // passed in. They are handed to removeSymbols right after being added.
                    addTypelayer(info, "wbdw_marker", mControlSymbol.cssfSymbols, mControlSymbol.cssfdSymbolOptions);
                    mControlSymbol.removeSymbols(mControlSymbol.cssfSymbols);
                  } else {
                    // Each label gets its own freshly inflated view, because a single view cannot
                    // be attached to two markers.
                    View busPopupwindows = LayoutInflater.from(getActivity()).inflate(R.layout.poi, null);
                    busPopupwindows.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    LayoutInflater.from(getActivity()).inflate(R.layout.poi1, null).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    View busPopupwindows2 = LayoutInflater.from(getActivity()).inflate(R.layout.poi2, null);
                    busPopupwindows2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                    // Unknown capacity shares dypoi_marker8 and the poi2 layout with the
                    // high-ratio case.
                    if (info.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(info.getScenicCapacityNum())) || info.getScenicCapacityNum() <= 0) {
                      addTypelayerdy(info, "dypoi_marker8", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                      TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                      txtBusPopupwindows.setText(info.getScenicTouristNum() + "/未知");
                      LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                      final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                      mMarkerViewManager.addMarker(BusPopupwindows);
                      poiMarkerViews.add(BusPopupwindows);
                      BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                        @Override
                        public PointF onUpdate(PointF markerOffset) {
                          return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                        }
                      });
                      BusPopupwindows.setLatLng(point);

                    } else {
                      if ((double) info.getScenicTouristNum() / info.getScenicCapacityNum() <= 0.3) {
                        addTypelayerdy(info, "dypoi_marker6", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      } else {
                        addTypelayerdy(info, "dypoi_marker8", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      }
                    }
                  }

                }
                break;
                case "文保单位": {
                  // This type reuses the wbdw_marker icon but keeps its own wbdw lists. Those
                  // lists are handed to removeSymbols right after the add.
                  addTypelayer(info, "wbdw_marker", mControlSymbol.wbdwSymbols, mControlSymbol.wbdwSymbolOptions);
                  mControlSymbol.removeSymbols(mControlSymbol.wbdwSymbols);
                }
                break;
                case "星级酒店": {
                  addTypelayer(info, "hotel_marker", mSymbols, symbolOptions);
                }
                break;
                case "精品民宿": {
                  addTypelayer(info, "ms_marker", mSymbols, symbolOptions);
                }
                break;
              }
            }
          }

          //从配置中查看是否隐藏Poi弹框
          SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("isdyswitch_open", Context.MODE_PRIVATE);
          // The stored flag defaults to "0" when the key is absent. Only the exact string "1"
          // triggers removepoi.
          String isDypresent = mSharedPreferences.getString("isdyswitch_open", "0");
          // This runs after the loop, so every label added in this pass already exists when
          // removepoi is called.
          if (isDypresent.equals("1")) {
            removepoi();
          }
          //已经加载过去的图层
          loadlayer++;
        }
      });
    }

    // Only the scenic-list callback is used by this request. This one and callRouteback do
    // nothing.
    @Override
    public void callSceinfoback(ScenicInfo info) {

    }

    @Override
    public void callRouteback(RouteInfo info) {

    }
  });
}

}
