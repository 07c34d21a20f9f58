/*
 * Holds a province name with its CityBean entries and exposes the name as both picker text and id,
 * so it can be shown directly on an OptionsPickerView wheel.
 */
package com.melrovel.library.pickerview.bean.city;

import com.melrovel.library.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * 省份及其下属城市，对应 province.json 中的一项
 */
public class CityJson implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCity() {
        return city;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * The id is the name itself, so two entries with the same name share an id.
     */
    @Override
    public String getPickerViewId() {
        return name;
    }
}
