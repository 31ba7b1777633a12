package com.zentalix.worldmap.act.user;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of the address picker (asset province.json): its name and its cities, each with
 * its counties.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> cityList;

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
