// Stand-in for AMap's address (com.amap.api.services.geocoder.RegeocodeAddress): the fields the app
// reads; the geocoder stand-in fills the address, province, city, district and township.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String formatAddress;
    private String country;
    private String province;
    private String city;
    private String district;
    private String township;
    private String neighborhood;
    private String crossroads;
    private String towncode;
    private String adCode;
    private String cityCode;
    private String building;
    private StreetNumber streetNumber;

    /**
     * The only place this stub sets values: country, neighborhood, crossroads, towncode, adCode,
     * cityCode, building and streetNumber always stay null, while AMap's class has setters and
     * fills them from the service.
     */
    public RegeocodeAddress(String formatAddress, String province, String city, String district, String township) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.township = township;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getCrossroads() {
        return crossroads;
    }

    public String getTowncode() {
        return towncode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getBuilding() {
        return building;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
