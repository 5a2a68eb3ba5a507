package com.teldalia.byelone.me.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A {name, id} choice from the asset lists (fastjson) or built in code; cityList holds the second level.
 */
public class SimpleBean implements IPickerViewData {
    public String name;
    public int id;
    public List<SimpleBean> cityList;

    public SimpleBean() {
    }

    public SimpleBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public SimpleBean(int id, String name) {
        this(name, id);
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
