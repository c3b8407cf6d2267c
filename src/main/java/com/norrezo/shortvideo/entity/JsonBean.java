/*
 * Holds one province with its cities and their areas, as parsed from province.json.
 * getPickerViewText supplies the province name as the picker label.
 */
package com.norrezo.shortvideo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of province.json: {name, city:[{name, area:[...]}]}.
 */
public class JsonBean {
    public String name;
    public List<CityBean> city = new ArrayList<>();

    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        // Returns a fresh empty list when city is null, so callers can iterate without a check;
        // that list is not stored back.
        return city == null ? new ArrayList<>() : city;
    }

    public static class CityBean {
        public String name;
        public List<String> area = new ArrayList<>();

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            // Same rule as getCityList: a null area yields a new empty list that is not kept.
            return area == null ? new ArrayList<>() : area;
        }
    }
}
