/*
 * Holds the full detail of one scenic spot as parsed from a response: identity, names in several
 * languages, text, prices, contact data, map geometry, and nested lists of pictures, categories,
 * audio, markers and tiles. Some getters convert or default values instead of returning the stored
 * field. Ids are parsed from text, zoom falls back to 18, and markers, tiles and the center point
 * are created on first read. setMarkers, setTitles and setCenter_point ignore null, so readers of
 * those three always get an object. Two nested types group tile-level bounds with a host, and a
 * map center with a radius.
 */
package com.zennovex.peng.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScenicDetailBean implements Serializable {
    /**
     * Kept as text but read back as an int by getId, so it must hold a base-10 integer string.
     */
    private String id;// 景点ID
    private List<PicBean> pics;// 景点图片列表
    private String city_id;// 城市ID
    private int map_type;
    /**
     * Single point for the spot, stored apart from the corner box and from center_point.
     */
    private double lat, lng;

    public double getLeft_top_lat() {
        return left_top_lat;
    }

    public void setLeft_top_lat(double left_top_lat) {
        this.left_top_lat = left_top_lat;
    }

    public double getLeft_top_lng() {
        return left_top_lng;
    }

    public void setLeft_top_lng(double left_top_lng) {
        this.left_top_lng = left_top_lng;
    }

    /**
     * Corner coordinates of a box. The right-bottom pair can be set from double or float; the
     * left-top pair only from double.
     */
    private double left_top_lat,left_top_lng,right_bottom_lng,right_bottom_lat;

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    private CityBean city;

    public void setRight_bottom_lat(double right_bottom_lat) {
        this.right_bottom_lat = right_bottom_lat;
    }

    public void setRight_bottom_lng(double right_bottom_lng) {
        this.right_bottom_lng = right_bottom_lng;
    }

    public double getRight_bottom_lat() {
        return right_bottom_lat;
    }

    public double getRight_bottom_lng() {
        return right_bottom_lng;
    }

    /**
     * Parses on every call. "42" gives 42, while null, empty text or text such as "12a" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getId() {
        return Integer.parseInt(id);
    }


    public List<PicBean> getPics() {
        return pics;
    }


    /**
     * Same parse as getId. Since setCity_id stores empty text in place of null, this must only be
     * read after a numeric city id has been set, or parseInt throws NumberFormatException.
     */
    public int getCity_id() {
        return Integer.parseInt(city_id);
    }


    public int getMap_type() {
        return map_type;
    }


    public double getLat() {
        return lat;
    }


    public double getLng() {
        return lng;
    }


    public String getName() {
        return name;
    }


    public String getEn_name() {
        return en_name;
    }


    public String getTh_name() {
        return th_name;
    }


    public String getThumbnail_id() {
        return thumbnail_id;
    }


    public String getShort_intro() {
        return short_intro;
    }


    public String getIntro() {
        return intro;
    }


    public String getIntro_pic_id() {
        return intro_pic_id;
    }


    public String getNormal_price() {
        return normal_price;
    }

    public String getTicket_price() {
        return ticket_price;
    }


    public String getMap_pic() {
        return map_pic;
    }


    public String getSequence() {
        return sequence;
    }


    public String getTel() {
        return tel;
    }


    public String getAddress() {
        return address;
    }


    public String getEn_address() {
        return en_address;
    }


    public String getTh_address() {
        return th_address;
    }


    public String getLevel() {
        return level;
    }


    public String getMap_thumbnail() {
        return map_thumbnail;
    }


    public String getMap_level() {
        return map_level;
    }


    public List<CateBean> getCates() {
        return cates;
    }


    public List<AudioBean> getAudios() {
        return audios;
    }


    public ScenicInfoBean getInfo() {
        return info;
    }


    /**
     * Creates and keeps an empty MarkersBean on first read when none is set, so later reads, and
     * any changes made through it, share one object.
     */
    public MarkersBean getMarkers() {
        if (markers == null) {
            markers = new MarkersBean();
        }
        return markers;
    }


    /**
     * Returns the tiles list and creates an empty ArrayList if it is null, including after
     * setTiles(null), so the result is never null.
     */
    public List<TileBean> getTitles() {
        if (tiles == null) {
            tiles = new ArrayList<>();
        }
        return tiles;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPics(List<PicBean> pics) {
        this.pics = pics;
    }

    public void setCity_id(String city_id) {
        // Null is stored as empty text, not null, which toString then prints as ''.
        this.city_id = city_id == null ? "" : city_id;
    }

    public void setMap_type(int map_type) {
        this.map_type = map_type;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public void setTh_name(String th_name) {
        this.th_name = th_name;
    }

    public void setThumbnail_id(String thumbnail_id) {
        this.thumbnail_id = thumbnail_id;
    }

    public void setShort_intro(String short_intro) {
        this.short_intro = short_intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIntro_pic_id(String intro_pic_id) {
        // Null becomes empty text, so once this setter has run, getIntro_pic_id returns a string
        // rather than null.
        if (intro_pic_id == null) {
            this.intro_pic_id = "";
        } else {
            this.intro_pic_id = intro_pic_id;
        }
    }

    public void setNormal_price(String normal_price) {
        this.normal_price = normal_price;
    }

    public void setTicket_price(String ticket_price) {
        this.ticket_price = ticket_price;
    }

    public void setMap_pic(String map_pic) {
        // Same null-to-empty rule as setIntro_pic_id; map_pic is not included in toString.
        this.map_pic = map_pic == null ? "" : map_pic;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEn_address(String en_address) {
        this.en_address = en_address;
    }

    public void setTh_address(String th_address) {
        this.th_address = th_address;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMap_thumbnail(String map_thumbnail) {
        this.map_thumbnail = map_thumbnail;
    }

    public void setMap_level(String map_level) {
        this.map_level = map_level;
    }

    public void setCates(List<CateBean> cates) {
        this.cates = cates;
    }

    public void setAudios(List<AudioBean> audios) {
        this.audios = audios;
    }

    public void setInfo(ScenicInfoBean info) {
        this.info = info;
    }

    /**
     * Null is ignored and the current markers are kept, so this setter cannot clear them; a
     * non-null argument replaces any lazily created default.
     */
    public void setMarkers(MarkersBean makers) {
        if (makers != null) {
            this.markers = makers;
        }
    }

    /**
     * Writes the same tiles field as setTiles, but skips null where setTiles stores it.
     */
    public void setTitles(List<TileBean> titles) {
        if (titles != null) {
            this.tiles = titles;
        }
    }

    private String name;// 景点名
    private String en_name;// 景点英文名
    private String th_name;// 泰语名
    private String thumbnail_id;// 景点缩略Id
    private String short_intro;// 简介
    private String intro;// 简介
    private String intro_pic_id;// 简介图片ID
    private String normal_price;// 普通购买价
    private String ticket_price;// 门票购买价
    private String map_pic;
    private String sequence;
    private String tel;// 电话
    private String address;// 地址
    private String en_address;
    private String th_address;
    private String level;
    private String map_thumbnail;
    private String map_level;
    private int map_height,map_width;
    private int is_fav;
    /**
     * Raw zoom text; getZoom turns it into an int with 18 as the fallback.
     */
    private String zoom;

    public int getMap_height() {
        return map_height;
    }

    public int getMap_width() {
        return map_width;
    }

    public void setMap_height(int map_height) {
        this.map_height = map_height;
    }

    public void setMap_width(int map_width) {
        this.map_width = map_width;
    }

    /**
     * Float overload: the value is widened to double, so 13.7f is stored as 13.699999809265137
     * rather than 13.7.
     */
    public void setRight_bottom_lat(float right_bottom_lat) {
        this.right_bottom_lat = right_bottom_lat;
    }

    public void setRight_bottom_lng(float right_bottom_lng) {
        this.right_bottom_lng = right_bottom_lng;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }

    public int getIs_fav() {
        return is_fav;
    }

    private List<CateBean> cates;// 景点类型
    private List<AudioBean> audios;
    private ScenicInfoBean info;

    /**
     * With none set, creates and keeps a CenterPosition whose latitude, longitude and radius are
     * all zero, so callers get zeros rather than null.
     */
    public CenterPosition getCenter_point() {
        if (center_point == null) {
            center_point = new CenterPosition();
        }
        return center_point;
    }

    /**
     * Null keeps the current center, so the lazily created or last set instance stays in place.
     */
    public void setCenter_point(CenterPosition center_point) {
        if (center_point != null) {
            this.center_point = center_point;
        }
    }

    private CenterPosition center_point;

    public TilesLevel getTiles_level() {
        return tiles_level;
    }

    public void setTiles_level(TilesLevel tiles_level) {
        this.tiles_level = tiles_level;
    }

    private TilesLevel tiles_level;
    private MarkersBean markers;// 地图描点
    private List<TileBean> tiles;// 地图图块
    private SingleCountryBean country;

    public SingleCountryBean getCountry() {
        return country;
    }

    /**
     * Unlike setTitles, this stores null too; getTitles then puts a new empty list in place on its
     * next read.
     */
    public void setTiles(List<TileBean> tiles) {
        this.tiles = tiles;
    }

    public void setCountry(SingleCountryBean country) {
        this.country = country;
    }

    /**
     * Uses only the first audio entry. A null or empty list gives empty text; otherwise it returns
     * that entry's URL as AudioBean reports it.
     */
    public String getAudioUrl() {
        if (audios == null || audios.size() == 0) {
            return "";
        }
        return audios.get(0).getAudio_url();
    }

    /**
     * Same first-entry rule as getAudioUrl, with 0 returned for a null or empty list.
     */
    public int getAudioId() {
        if (audios == null || audios.size() == 0) {
            return 0;
        }
        return audios.get(0).getAudio_id();
    }


    @Override
    public String toString() {
        // Prints most fields but leaves out map_pic, the corner box, map size, zoom, center_point,
        // tiles_level, city and country. The numeric map_type and is_fav are printed inside
        // quotes.
        return "ScenicDetailBean{" +
                "id=" + id +
                ", pics='" + pics + '\'' +
                ", city_id='" + city_id + '\'' +
                ", map_type='" + map_type + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", name='" + name + '\'' +
                ", en_name='" + en_name + '\'' +
                ", th_name='" + th_name + '\'' +
                ", thumbnail_id='" + thumbnail_id + '\'' +
                ", short_intro='" + short_intro + '\'' +
                ", intro='" + intro + '\'' +
                ", intro_pic_id='" + intro_pic_id + '\'' +
                ", normal_price='" + normal_price + '\'' +
                ", ticket_price='" + ticket_price + '\'' +
                ", sequence='" + sequence + '\'' +
                ", tel='" + tel + '\'' +
                ", address='" + address + '\'' +
                ", en_address='" + en_address + '\'' +
                ", th_address='" + th_address + '\'' +
                ", level='" + level + '\'' +
                ", map_thumbnail='" + map_thumbnail + '\'' +
                ", map_level='" + map_level + '\'' +
                ", is_fav='" + is_fav + '\'' +
                ", cates=" + cates +
                ", audios='" + audios + '\'' +
                ", info=" + info +
                ", makers=" + markers +
                ", titles=" + tiles +
                '}';
    }


    /**
     * Null or empty text gives 18; otherwise Integer.parseInt is used, so "16" gives 16 and "16.5"
     * throws NumberFormatException.
     */
    public int getZoom() {
        return zoom == null || zoom.equals("") ? 18 : Integer.parseInt(zoom);
    }

    /**
     * Minimum and maximum tile levels plus a host. The two levels are stored independently with no
     * range check, and setHost turns null into empty text.
     */
    public static class TilesLevel implements Serializable {
        private int min_level;
        private int max_level;
        private String host;

        public int getMin_level() {
            return min_level;
        }

        public void setMin_level(int min_level) {
            this.min_level = min_level;
        }

        public int getMax_level() {
            return max_level;
        }

        public void setMax_level(int max_level) {
            this.max_level = max_level;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host == null ? "" : host;
        }
    }

    /**
     * Map center as double coordinates with a float radius; an instance created by getCenter_point
     * holds zero in all three.
     */
    public static class CenterPosition implements Serializable {
        private double center_lat;
        private double center_lng;
        private float location_radius;

        public double getCenter_lat() {
            return center_lat;
        }

        public double getCenter_lng() {
            return center_lng;
        }

        public float getLocation_radius() {
            return location_radius;
        }

        public void setCenter_lat(double center_lat) {
            this.center_lat = center_lat;
        }

        public void setCenter_lng(double center_lng) {
            this.center_lng = center_lng;
        }

        public void setLocation_radius(float location_radius) {
            this.location_radius = location_radius;
        }
    }


}
