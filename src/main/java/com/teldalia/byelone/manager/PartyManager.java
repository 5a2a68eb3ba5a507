/*
 * Collects parameters and text contents in two working maps and copies them on demand into two
 * snapshot maps; adding a content entry also posts a ScreenEvent on the default EventBus, adding a
 * parameter does not.
 */
package com.teldalia.byelone.manager;

import android.util.ArrayMap;

import com.teldalia.byelone.event.ScreenEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PartyManager {
    public static PartyManager manager;

    public Map<String,Object> mapParamsNew =new ArrayMap<>();
    public Map<String,Object> mapParamsOld =new ArrayMap<>();

    public Map<String,String> mapContentsNew =new ArrayMap<>();
    public Map<String,String> mapContentsOld =new ArrayMap<>();

    public static PartyManager instance(){
        if (manager==null){
            manager=new PartyManager();
        }
        return manager;
    }

    public void addParam(String key,Object value){
        mapParamsOld.put(key,value);
    }

    public void addContent(String key,String value){
        mapContentsOld.put(key,value);
        // Posted on every call, even when the key already held the same value.
        EventBus.getDefault().post(new ScreenEvent());
    }

    public Map<String, String> getMapContentsOld() {
        return mapContentsOld;
    }

    public Map<String, Object> getMapParamsOld() {
        return mapParamsOld;
    }

    /**
     * Clears first so the snapshot becomes an exact copy: old {a=1} and new {b=2} give new {a=1}.
     */
    public void setMapParamsNew() {
        mapParamsNew.clear();
        mapParamsNew.putAll(mapParamsOld);
    }

    public void setMapContentsNew() {
        mapContentsNew.clear();
        mapContentsNew.putAll(mapContentsOld);
    }
}
