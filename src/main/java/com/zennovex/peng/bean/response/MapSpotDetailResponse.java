/*
 * Wraps a single place-detail result holding an id, a name, a picture, a position and an address.
 * Location is reused for the position, so its toString yields the same "lat,lng" string that the
 * location parameter takes.
 */
package com.zennovex.peng.bean.response;

/**
 * 谷歌地点详情
 */
public class MapSpotDetailResponse extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String place_id;
        private String name;
        private String pic_url;
        private Location location;
        private Address address;

        public String getPlace_id() {
            return place_id;
        }

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public Location getLocation() {
            return location;
        }

        public Address getAddress() {
            return address;
        }
    }

    /**
     * Nests the address one level down, so callers read getAddress().getVicinity() and must handle
     * a null Address.
     */
    public static class Address {
        private String vicinity;

        public String getVicinity() {
            return vicinity;
        }
    }
}
