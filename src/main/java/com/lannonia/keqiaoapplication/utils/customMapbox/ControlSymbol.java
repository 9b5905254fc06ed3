/*
 * Keeps named groups of Mapbox symbols and the SymbolOptions used to build them, all drawn through
 * one SymbolManager given at construction. Callers create symbols with addSymbols, store the
 * returned list in a group field, later take them off the map with removeSymbols, and only then
 * empty the Java lists with clear or a clearAll method. Deleting from the map and clearing the
 * lists are separate steps.
 */
package com.lannonia.keqiaoapplication.utils.customMapbox;

import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:自定义symbol并对其进行管理
 */

public class ControlSymbol {
    /**
     * Public, so callers fill and read the dy lists directly; clearAlldydata empties both.
     */
    public List<Symbol> dySymbols=new ArrayList<>();
    public List<SymbolOptions> dySymbolOptions=new ArrayList<>();

    public List<Symbol> wbdwSymbols=new ArrayList<>();
    public List<Symbol> cssfSymbols=new ArrayList<>();
    public List<SymbolOptions> wbdwSymbolOptions=new ArrayList<>();
    public List<SymbolOptions> cssfdSymbolOptions=new ArrayList<>();


    public List<Symbol>tccSymbols=new ArrayList<>();
    public List<Symbol>csSymbols=new ArrayList<>();
    public List<SymbolOptions> tccSymbolOptions=new ArrayList<>();
    public List<SymbolOptions> csSymbolOptions=new ArrayList<>();

    SymbolManager symbolManager;
    public ControlSymbol(SymbolManager symbolManager){
        this.symbolManager=symbolManager;
    }

    public void clear(List<Symbol> markers){
        // Only empties the Java list. Symbols in it stay on the map unless removeSymbols ran
        // first.
        if(markers==null||markers.size()<1){return;}
        markers.clear();
    }

    public void removeSymbols(List<Symbol>symbols){
        if(symbols==null||symbols.size()<1){return;}
        symbolManager.delete(symbols);
    }
    //移除所有图层
    public void removeAllSymbols(){
        // Deletes every symbol this manager holds, including ones in no group list. The group
        // lists keep their entries.
        symbolManager.deleteAll();
    }

    //添加标记
    public List<Symbol>addSymbols(List<SymbolOptions>symbolOptions){
        // Returns null, not an empty list, for null or empty input, so callers must check the
        // result before storing it.
        if(symbolOptions==null||symbolOptions.size()<1){return null;}
        return symbolManager.create(symbolOptions);
    }

    /**
     * Empties the wbdw and cssf lists only; no map symbols are deleted here.
     */
    public void clearAlljqdata(){
        wbdwSymbols.clear();
        cssfSymbols.clear();
        wbdwSymbolOptions.clear();
        cssfdSymbolOptions.clear();
    }
    public void clearAllxjqdata(){
        tccSymbols.clear();
        csSymbols.clear();
        tccSymbolOptions.clear();
        csSymbolOptions.clear();
    }
    public void clearAlldydata(){
        dySymbols.clear();
        dySymbolOptions.clear();
    }
}
