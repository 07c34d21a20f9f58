/*
 * Holds a city name and the names of its districts as plain strings, with getters and setters for
 * each.
 */
package com.melrovel.library.pickerview.bean.city;

import java.util.List;

/**
 * 城市及其下属区县，对应 province.json 中的 city 项
 */
public class CityBean {
    private String name;
    /**
     * Null until set.
     */
    private List<String> area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getArea() {
        return area;
    }

    public void setArea(List<String> area) {
        this.area = area;
    }
}
