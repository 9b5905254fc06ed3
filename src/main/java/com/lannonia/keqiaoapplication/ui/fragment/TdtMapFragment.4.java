package com.lannonia.keqiaoapplication.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.PoiInfo;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.GeoParseUtil;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.customMapbox.ControlSymbol;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;

/**
 * Map screen fragment. mMapbox and loadlayer are static, so every instance shares them, and
 * loadlayer counts layer batches finished on the UI thread.
 */
public class TdtMapFragment  extends Fragment implements View.OnClickListener, IMusicConnection {
    public static MapboxMap mMapbox;
    MarkerViewManager mMarkerViewManager;
    SymbolManager  symbolManager;//标注管理器
    GeoJsonSource source;
    /**
     * Each category keeps a pair of lists: the symbols created and the options they were built
     * from.
     */
    List<Symbol> mjSymbols = new ArrayList<>();
    List<SymbolOptions> mjSymbolOptions = new ArrayList<>();
    List<Symbol> msSymbols = new ArrayList<>();
    List<SymbolOptions> msSymbolOptions = new ArrayList<>();
    List<Symbol> meisSymbols = new ArrayList<>();
    List<SymbolOptions> meisSymbolOptions = new ArrayList<>();
    List<Symbol> tccSymbols = new ArrayList<>();
    List<SymbolOptions> tccSymbolOptions = new ArrayList<>();
    List<Symbol> csSymbols = new ArrayList<>();
    List<SymbolOptions> csSymbolOptions = new ArrayList<>();
    List<MarkerView> poiMarkerViews = new ArrayList<>();
    ControlSymbol mControlSymbol;

    /**
     * Raised on the UI thread after a POI batch is placed and after the 古道 line layer is added;
     * the 步道 branch does not raise it.
     */
    public static int loadlayer = 0;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * All loaders run one after another on a single worker thread, so getGbdao is called only
     * after the five calls before it have returned.
     */
    private void tempjson1() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                addlayer1("美景", mjSymbols, mjSymbolOptions);
                addlayer1("美食", msSymbols, msSymbolOptions);
                addlayer1("美宿", meisSymbols, meisSymbolOptions);
                addPoiLayer1("停车场", tccSymbols, tccSymbolOptions);
                addPoiLayer1("厕所", csSymbols, csSymbolOptions);

                getGbdao();
            }

        }).start();
    }

    /**
     * Requests two line datasets, 古道 and 步道, with the session cookie, and draws each one as a line
     * layer under the symbol layer.
     */
    private void getGbdao() {
        Map<String, String> kwParams = new HashMap<String, String>();
        kwParams.put("aboutName", "古道");
        Map map = new HashMap<String, String>();
        map.put("Cookie", "JSESSIONID=" + Constants.jSESSIONID);
        HttpUtil util = new HttpUtil();
        util.delete(Constants.getJson, kwParams, map);
        // The same parameter map is reused for both requests, so its contents change between the
        // two calls.
        kwParams.clear();
        kwParams.put("aboutName", "步道");
        util.delete(Constants.getJson, kwParams, map);
        // One callback serves both requests. The "message" field tells which dataset a response
        // belongs to, and responses may arrive in either order.
        util.setdTraceCallBack(new HttpUtil.deleteCallBack() {
            @Override
            public void calldelete(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // JSONObject.get throws when "message" or "data" is missing, so such a
                    // response ends in the outer catch instead of either branch.
                    if (jsonObject.get("message").equals("古道") && jsonObject.get("data") != null) {
                        String url = jsonObject.get("data").toString();
                        if (Tools.isBlank(url)) {
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The download runs off the main thread. The style changes go
                                    // back to the UI thread because the Mapbox style may only be
                                    // changed there.
                                    String json = GeoParseUtil.getJSONOnline(url);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            GeoJsonSource source = new GeoJsonSource("gudao_source");
                                            source.setGeoJson(json);
                                            mMapbox.getStyle().addSource(source);
                                            LineLayer mLineLayer = new LineLayer("gudao_layer", "gudao_source");
                                            mLineLayer.setProperties(
                                                    lineWidth(3f),
                                                    lineColor(getResources().getColor(R.color.colorgudao))
                                            );
                                            // Keeps 古道 drawn over 步道 whichever arrives first. If
                                            // 步道 is already present it goes above it; otherwise it
                                            // goes under the symbol layer so the icons stay on
                                            // top.
                                            if (mMapbox.getStyle().getLayer("budao_layer") != null) {
                                                mMapbox.getStyle().addLayerAbove(mLineLayer, "budao_layer");
                                            } else {
                                                mMapbox.getStyle().addLayerBelow(mLineLayer, symbolManager.getLayerId());
                                            }
                                            loadlayer++;
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                    } else if (jsonObject.get("message").equals("步道") && jsonObject.get("data") != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String json = GeoParseUtil.getJSONOnline(jsonObject.get("data").toString());
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            GeoJsonSource source = new GeoJsonSource("budao_source");
                                            source.setGeoJson(json);
                                            mMapbox.getStyle().addSource(source);
                                            LineLayer mLineLayer = new LineLayer("budao_layer", "budao_source");
                                            mLineLayer.setProperties(
                                                    lineWidth(3f),
                                                    lineColor(getResources().getColor(R.color.colorRoute))
                                            );
                                            // Mirrors the 古道 rule: go under 古道 if it exists, else
                                            // under the symbol layer.
                                            if (mMapbox.getStyle().getLayer("gudao_layer") != null) {
                                                mMapbox.getStyle().addLayerBelow(mLineLayer, "gudao_layer");
                                            } else {
                                                mMapbox.getStyle().addLayerBelow(mLineLayer, symbolManager.getLayerId());
                                            }
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches POIs of one type and places markers for 停车场 and 厕所 on the UI thread; any other type
     * is skipped by the default branch.
     */
    private void addPoiLayer(String poiType, List<Symbol> mSymbols, List<SymbolOptions> symbolOptions) {
        Map<String, String> kwParams = new HashMap<String, String>();
        kwParams.put("poiType", poiType);
        HttpUtil util = new HttpUtil();
        util.getPoiInfo(Constants.poiSecinfo, kwParams);
        util.setPoiCallBack(new HttpUtil.poiCallBack() {
            @Override
            public void callpoiback(List<PoiInfo> poiInfos) {
                // A null or empty result returns early, leaving existing markers and loadlayer
                // unchanged.
                if (poiInfos==null||poiInfos.size()<1){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The lists passed in are emptied here, while the new parking and toilet
                        // symbols go into the lists held by mControlSymbol.
                        mSymbols.clear();
                        symbolOptions.clear();
                        for (PoiInfo poiInfo : poiInfos) {

                            // String.valueOf turns a null field into "null", so this skips POIs
                            // lacking coordinates, abbreviation or type. It also skips any whose
                            // value is literally the text "null".
                            if (String.valueOf(poiInfo.getPoiTdtLat()).equals("null") || String.valueOf(poiInfo.getPoiTdtLng()).equals("null") || String.valueOf(poiInfo.getPoiAbbr()).equals("null") || String.valueOf(poiInfo.getPoiAbbr()).equals("") || String.valueOf(poiInfo.getPoiType()).equals("null") || String.valueOf(poiInfo.getPoiType()).equals("")) {
                                continue;
                            }
                            View iconLayout;
                            switch (poiInfo.getPoiType()) {
                                case "停车场":
                                    // Parking with no known used count, or a count of zero or
                                    // less, gets only the plain parking symbol and no count label.
                                    if (poiInfo.getPoiUsedNum()==null||Tools.isBlank(String.valueOf(poiInfo.getPoiUsedNum()))){
                                        addpoiTypelayer(poiInfo, "tcc_marker", mControlSymbol.tccSymbols, mControlSymbol.tccSymbolOptions);
                                        continue;
                                    }
                                    if (poiInfo.getPoiUsedNum()<=0){
                                        addpoiTypelayer(poiInfo, "tcc_marker", mControlSymbol.tccSymbols, mControlSymbol.tccSymbolOptions);
                                        continue;
                                    }
                                    iconLayout = LayoutInflater.from(getActivity()).inflate(R.layout.poi, null);
                                    iconLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));

                                    View hintview1 = LayoutInflater.from(getActivity()).inflate(R.layout.poi1, null);
                                    hintview1.setLayoutParams(new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                    View hintview2 = LayoutInflater.from(getActivity()).inflate(R.layout.poi2, null);
                                    hintview2.setLayoutParams(new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                    TextView num = null;
                                    // Without a total the ratio cannot be computed, and a zero
                                    // total would divide by zero. The label instead shows the used
                                    // count over 未知 in white on the full-style view.
                                    if (poiInfo.getPoiAllNum()==null||Tools.isBlank(String.valueOf(poiInfo.getPoiAllNum()))||poiInfo.getPoiAllNum()==0){
                                        addpoiTypelayerdy(poiInfo, "poi_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                                        num=hintview2.findViewById(R.id.poi_num);
                                        String s=poiInfo.getPoiUsedNum()+"/未知";
                                        num.setText(s);
                                        num.setTextColor(Color.WHITE);
                                        LatLng latLng =  new LatLng(poiInfo.getPoiTdtLat(), poiInfo.getPoiTdtLng());
                                        MarkerView markerView = new MarkerView(latLng, hintview2);
                                        mMarkerViewManager.addMarker(markerView);
                                        poiMarkerViews.add(markerView);
                                        // The offset is read from MainActivity on every position
                                        // update, so changes to poix or poiy move all labels on
                                        // the next update.
                                        markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                      @Override
                                      public PointF onUpdate(PointF markerOffset) {
                                          PointF fixedIcon = new PointF(markerOffset.x +
                                                  MainActivity.poix, markerOffset.y + MainActivity.poiy);
                                          return fixedIcon;
                                      }
                                  });
                                  // The position is set again after the listener is attached so
                                  // the first placement uses the offset too.
                                  markerView.setLatLng(latLng);
                                  // Leaves the switch for this POI; the loop goes on to the next
                                  // one.
                                  break;
                               }

                                    // 按车位占用率选择标记样式
                                    Double daojulv=Double.valueOf(poiInfo.getPoiUsedNum())/poiInfo.getPoiAllNum();

                                    if (daojulv<0.7){
                                        addpoiTypelayerdy(poiInfo, "poi_normal_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                                        // Normal and busy labels keep their layout's own text
                                        // colour; only the full style sets white.
                                        num=iconLayout.findViewById(R.id.poi_num);
                                        String s=poiInfo.getPoiUsedNum()+"/"+poiInfo.getPoiAllNum();
                                        num.setText(s);
                                        LatLng latLng = new LatLng(poiInfo.getPoiTdtLat(), poiInfo.getPoiTdtLng());
                                        MarkerView markerView = new MarkerView(latLng, iconLayout);
                                        mMarkerViewManager.addMarker(markerView);
                                        poiMarkerViews.add(markerView);
                                        markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                      @Override
                                      public PointF onUpdate(PointF markerOffset) {
                                          PointF fixedIcon = new PointF(markerOffset.x +
                                                  MainActivity.poix, markerOffset.y + MainActivity.poiy);
                                          return fixedIcon;
                                      }
                                  });
                                  markerView.setLatLng(latLng);
                                        break;
                                    }else if (daojulv<0.9){
                                        addpoiTypelayerdy(poiInfo, "poi_busy_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                                        num=hintview1.findViewById(R.id.poi_num);
                                        String s=poiInfo.getPoiUsedNum()+"/"+poiInfo.getPoiAllNum();
                                        num.setText(s);
                                        LatLng latLng = new LatLng(poiInfo.getPoiTdtLat(), poiInfo.getPoiTdtLng());
                                        MarkerView markerView = new MarkerView(latLng, hintview1);
                                        mMarkerViewManager.addMarker(markerView);
                                        poiMarkerViews.add(markerView);
                                        markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                      @Override
                                      public PointF onUpdate(PointF markerOffset) {
                                          PointF fixedIcon = new PointF(markerOffset.x +
                                                  MainActivity.poix, markerOffset.y + MainActivity.poiy);
                                          return fixedIcon;
                                      }
                                  });
                                  markerView.setLatLng(latLng);
                                        break;
                                    }else {
                                        // The full style shares the white-text hintview2 code
                                        // below with the unknown-total case.
                                        addpoiTypelayerdy(poiInfo, "poi_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                                        num=hintview2.findViewById(R.id.poi_num);
                                    }
                                    String s=poiInfo.getPoiUsedNum()+"/"+poiInfo.getPoiAllNum();
                                    num.setText(s);
                                    num.setTextColor(Color.WHITE);
                                    LatLng latLng =  new LatLng(poiInfo.getPoiTdtLat(), poiInfo.getPoiTdtLng());
                                    MarkerView markerView = new MarkerView(latLng, hintview2);
                                    mMarkerViewManager.addMarker(markerView);
                                    poiMarkerViews.add(markerView);
                                    markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
              @Override
              public PointF onUpdate(PointF markerOffset) {
                  PointF fixedIcon = new PointF(markerOffset.x +
                          MainActivity.poix, markerOffset.y + MainActivity.poiy);
                  return fixedIcon;
              }
          });
          markerView.setLatLng(latLng);
                                    break;
                                case "厕所":
                                    addpoiTypelayer(poiInfo, "cs_marker", mControlSymbol.csSymbols, mControlSymbol.csSymbolOptions);
                                    break;
                                default:
                                    break;
                            }

                        }
                        // When the saved switch is "1", removepoi is called after all markers are
                        // built. A missing value defaults to "0", and then it is not called.
                        SharedPreferences sp = getActivity().getSharedPreferences("isdyswitch_open", Context.MODE_PRIVATE);
                        String poiDyopen = sp.getString("isdyswitch_open", "0");

                        if (poiDyopen.equals("1")) {
                            removepoi();
                        }
                        // Counts this batch as loaded only after its markers are placed.
                        loadlayer++;
                    }
                });
            }
        });

    }



}
