package com.lannonia.keqiaoapplication.ui.fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.lannonia.keqiaoapplication.data.bean.PoiInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.customMapbox.ControlSymbol;
import com.lannonia.keqiaoapplication.utils.customMapbox.InfoWindowManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TdtMapFragment extends Fragment implements View.OnClickListener, IMusicConnection {

    public static int loadlayer=0;

    private InfoWindowManager infoWindowManager;
    SymbolManager symbolManager;
    List<Symbol> tccSymbols = new ArrayList<>();
    List<SymbolOptions> tccSymbolOptions = new ArrayList<>();
    List<Symbol> csSymbols = new ArrayList<>();
    List<SymbolOptions> csSymbolOptions = new ArrayList<>();
    List<PoiInfo> dyinfoList1=new ArrayList<>();
    ControlSymbol mControlSymbol;

    /**
     * Requests POIs of the given type and builds their map entries on the UI thread. A null or
     * empty response returns early, so entries from an earlier load stay as they were. The lists
     * passed in are cleared, but new entries go into mControlSymbol's lists.
     */
    private void addPoiLayer1(String poitype, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        Map<String, String> params = new HashMap<>();
        params.put("poiType", poitype);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPoiInfo(Constants.poiSecinfo, params);
        // The callback is registered after the request is started, so HttpUtil must deliver the
        // result after this call returns or the result is lost.
        httpUtil.setPoiCallBack(new HttpUtil.poiCallBack() {
            @Override
            public void callpoiback(List<PoiInfo> infoList) {
                if (infoList == null)
                    return;
                if (infoList.size() < 1)
                    return;
                // 在UI线程中更新地图Marker
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Symbols.clear();
                        SymbolOp.clear();
                        dyinfoList1.clear();
                        for (PoiInfo poiInfo1 : infoList) {
                            // String.valueOf turns a real null into "null", so each test rejects
                            // both a missing field and a literal "null" string. A POI without
                            // coordinates, label or type is skipped.
                            if (String.valueOf(poiInfo1.getPoiTdtLat()).equals("null") ||
                                    String.valueOf(poiInfo1.getPoiTdtLng()).equals("null") ||
                                    String.valueOf(poiInfo1.getPoiAbbr()).equals("null") ||
                                    String.valueOf(poiInfo1.getPoiAbbr()).equals("") ||
                                    String.valueOf(poiInfo1.getPoiType()).equals("null") ||
                                    String.valueOf(poiInfo1.getPoiType()).equals("")
                            ) {
                                continue;
                            }
                            // Switching on a null String throws, so the type filter above must
                            // stay ahead of this switch. Types other than these two cases are
                            // ignored.
                            switch (poiInfo1.getPoiType()) {
                                case "厕所":
                                    addpoiTypelayer1(poiInfo1, "cs_marker", mControlSymbol.csSymbols, mControlSymbol.csSymbolOptions);
                                    break;
                                case "停车场":
                                    // The null check must come before "> 0", because unboxing a
                                    // null count throws. Parking lots with a positive used count
                                    // go to the info-window list instead of the symbol lists.
                                    if (poiInfo1.getPoiUsedNum() != null && !Tools.isBlank(String.valueOf(poiInfo1.getPoiUsedNum())) &&poiInfo1.getPoiUsedNum() > 0) {
                                        dyinfoList1.add(poiInfo1);
                                    } else {
                                        addpoiTypelayer1(poiInfo1, "tcc_marker", mControlSymbol.tccSymbols, mControlSymbol.tccSymbolOptions);
                                    }
                                    break;
                            }
                        }
                        if (dyinfoList1 != null && dyinfoList1.size() > 0) {
                            infoWindowManager.addMarkersToMap1(dyinfoList1);
                        }
                        // This runs after this batch is built, so removepoi() also sees the
                        // entries just added. A missing preference counts as "0".
                        SharedPreferences spdswitchopen=getActivity().getSharedPreferences("isdyswitch_open",Context.MODE_PRIVATE);
                        String isdyswitchopen=spdswitchopen.getString("isdyswitch_open","0");
                        if(isdyswitchopen.equals("1")){
                            removepoi();
                        }
                        // Static, so the count is shared by every instance. It only goes up for a
                        // non-empty response.
                        loadlayer++;
                    }
                });
            }
        });
    }

    /**
     * Builds a small (0.2) POI symbol and keeps it in the lists but not on the map. Only the
     * stored options can bring it back, because the Symbol has been deleted from the manager.
     */
    private void addpoiTypelayer1(PoiInfo poiInfo, String typeMarker, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        // POIs use the same "scenic*" keys as scenic spots, so any code reading symbol data
        // handles both the same way.
        customProperties.addProperty("scenicId", String.valueOf(poiInfo.getPoiId()));
        customProperties.addProperty("scenicBeauty", poiInfo.getPoiType());
        // A voice that is null or the string "null" is stored as "", so readers never get a
        // missing key.
        if (poiInfo.getPoiVoice() != null && !poiInfo.getPoiVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", poiInfo.getPoiVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        // A POI never has a detail page here, unlike scenic spots, which pass their own flag.
        customProperties.addProperty("scenicIfDetailed", "false");
        customProperties.addProperty("scenicType", poiInfo.getPoiType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new com.mapbox.mapboxsdk.geometry.LatLng(poiInfo.getPoiTdtLat(),
                        poiInfo.getPoiTdtLng()))  // 设置符号的地理坐标
                .withIconImage(typeMarker)  // 设置符号的图标
                .withIconSize(0.2f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(poiInfo.getPoiAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.5f}).withTextHaloWidth(0.6f).withTextOpacity((float) 2).withTextColor("rgba(52,49,48,1)").withTextHaloColor("rgba(255,255,255,1)");
        // The symbol is created and then deleted at once. The Symbol object and its options are
        // kept so the layer can be shown again later.
        Symbol mysymbol=symbolManager.create(symbolOptions);
        Symbols.add(mysymbol);
        SymbolOp.add(symbolOptions);
        // 立即从地图移除，仅保留记录
        symbolManager.delete(mysymbol);
    }

    /**
     * This is the shown variant of the POI symbol. It has a larger icon (0.4) and a text offset of
     * 1.7 so the label clears the bigger icon. It stays on the map.
     */
    private void addpoiTypelayerdy1(PoiInfo poiInfo, String typeMarker, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(poiInfo.getPoiId()));
        customProperties.addProperty("scenicBeauty", poiInfo.getPoiType());
        if (poiInfo.getPoiVoice() != null && !poiInfo.getPoiVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", poiInfo.getPoiVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", "false");
        customProperties.addProperty("scenicType", poiInfo.getPoiType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new com.mapbox.mapboxsdk.geometry.LatLng(poiInfo.getPoiTdtLat(),
                        poiInfo.getPoiTdtLng()))  // 设置符号的地理坐标
                .withIconImage(typeMarker)  // 设置符号的图标
                .withIconSize(0.4f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(poiInfo.getPoiAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.7f}).withTextHaloWidth(0.6f).withTextOpacity((float) 2).withTextColor("rgba(52,49,48,1)").withTextHaloColor("rgba(255,255,255,1)");
        // 将SymbolOptions对象添加到SymbolManager中
        Symbols.add(symbolManager.create(symbolOptions));
        SymbolOp.add(symbolOptions);
    }

    /**
     * Draws a scenic spot at 0.4 size and leaves it on the map, with the default text styling (no
     * halo or colour).
     */
    private void addTypelayerdy(ScenicInfo scenicInfo, String markerType, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        customProperties.addProperty("scenicBeauty", scenicInfo.getScenicBeauty());
        if (scenicInfo.getScenicVoice() != null && !scenicInfo.getScenicVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        // The detail flag is stored as text, so readers compare against "true"/"false" strings.
        customProperties.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        customProperties.addProperty("scenicType", scenicInfo.getScenicType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new com.mapbox.mapboxsdk.geometry.LatLng(
                        scenicInfo.getScenicTdtLat(),
                        scenicInfo.getScenicTdtLng()))  // 设置符号的地理坐标
                .withIconImage(markerType)  // 设置符号的图标
                .withIconSize(0.4f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(scenicInfo.getScenicAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.7f});
        // 将SymbolOptions对象添加到SymbolManager中
        Symbols.add(symbolManager.create(symbolOptions));
        SymbolOp.add(symbolOptions);
    }

    /**
     * Same as addTypelayerdy but with a white halo and a dark text colour.
     */
    private void addTypelayerdy1(ScenicInfo scenicInfo, String markerType, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        customProperties.addProperty("scenicBeauty", scenicInfo.getScenicBeauty());
        if (scenicInfo.getScenicVoice() != null && !scenicInfo.getScenicVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        customProperties.addProperty("scenicType", scenicInfo.getScenicType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new com.mapbox.mapboxsdk.geometry.LatLng(
                        scenicInfo.getScenicTdtLat(),
                        scenicInfo.getScenicTdtLng()))  // 设置符号的地理坐标
                .withIconImage(markerType)  // 设置符号的图标
                .withIconSize(0.4f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(scenicInfo.getScenicAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.7f}).withTextHaloWidth(0.6f).withTextOpacity((float) 2).withTextColor("rgba(52,49,48,1)").withTextHaloColor("rgba(255,255,255,1)");
        // 将SymbolOptions对象添加到SymbolManager中
        Symbols.add(symbolManager.create(symbolOptions));
        SymbolOp.add(symbolOptions);
    }

    /**
     * Same as addpoiTypelayerdy1 but without halo or colour styling.
     */
    private void addpoiTypelayerdy(PoiInfo poiInfo, String typeMarker, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(poiInfo.getPoiId()));
        customProperties.addProperty("scenicBeauty", poiInfo.getPoiType());
        if (poiInfo.getPoiVoice() != null && !poiInfo.getPoiVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", poiInfo.getPoiVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", "false");
        customProperties.addProperty("scenicType", poiInfo.getPoiType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new com.mapbox.mapboxsdk.geometry.LatLng(poiInfo.getPoiTdtLat(),
                        poiInfo.getPoiTdtLng()))  // 设置符号的地理坐标
                .withIconImage(typeMarker)  // 设置符号的图标
                .withIconSize(0.4f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(poiInfo.getPoiAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.7f});
        // 将SymbolOptions对象添加到SymbolManager中
        Symbols.add(symbolManager.create(symbolOptions));
        SymbolOp.add(symbolOptions);
    }

    /**
     * Same as addpoiTypelayer1 but with default text styling. The symbol is likewise removed at
     * once and only its record is kept.
     */
    private void addpoiTypelayer(PoiInfo poiInfo, String typeMarker, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(poiInfo.getPoiId()));
        customProperties.addProperty("scenicBeauty", poiInfo.getPoiType());
        if (poiInfo.getPoiVoice() != null && !poiInfo.getPoiVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", poiInfo.getPoiVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", "false");
        customProperties.addProperty("scenicType", poiInfo.getPoiType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new com.mapbox.mapboxsdk.geometry.LatLng(poiInfo.getPoiTdtLat(),
                        poiInfo.getPoiTdtLng()))  // 设置符号的地理坐标
                .withIconImage(typeMarker)  // 设置符号的图标
                .withIconSize(0.2f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(poiInfo.getPoiAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.5f});
        Symbol mysymbol=symbolManager.create(symbolOptions);
        Symbols.add(mysymbol);
        SymbolOp.add(symbolOptions);
        // 立即从地图移除，仅保留记录
        symbolManager.delete(mysymbol);
    }

}
