/*
 * Read-only shape of the area-match reply: a status code and one DataBean. That DataBean splits
 * the address into matched areas and an unmatched remainder, and each AddressBean is one area's
 * name, position and administrative code. There are only getters, so a reader fills the fields
 * from outside.
 */
package com.zalvatro.onlinesearch;

import java.util.List;

/**
 * Reply of GET /v1.0/area/match/?address_name=: the areas whose names start the address, and
 * the rest of the address (residue_addr_name).
 */
public class MatchAddressObject {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String residue_addr_name;
        /**
         * Null when the reply carries no address list.
         */
        private List<AddressBean> address;

        public String getResidue_addr_name() {
            return residue_addr_name;
        }

        public List<AddressBean> getAddress() {
            return address;
        }

        public static class AddressBean {
            private double area_lon;
            private double area_lat;
            private String area_name;
            /**
             * Kept as a long, like POIObject.pac, so it can be copied into a point without a cast.
             */
            private long area_pac;

            public double getArea_lon() {
                return area_lon;
            }

            public double getArea_lat() {
                return area_lat;
            }

            public String getArea_name() {
                return area_name;
            }

            public long getArea_pac() {
                return area_pac;
            }
        }
    }
}
