/*
 * Data holder for one city in the city picker: its display name, and a pinyin string that stays
 * null until set.
 */
package com.melrovel.library.entity;

/**
 * 城市选择列表中的城市
 */
public class CityEntity {
    private String name;
    // 拼音，音节间以空格分隔，建索引时生成
    private String pinyin;

    public CityEntity() {
    }

    public CityEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
