/*
 * Holds one response item as an int status code plus a nested metadata record. Both levels are
 * plain mutable beans with a no-argument constructor and a getter/setter pair per field, so a
 * caller or a bean-based mapper can fill them field by field. Every field keeps its Java default
 * (0, 0.0, false or null) until its setter runs, and no setter validates or converts its argument.
 * Accessor names keep the snake_case field names, so under JavaBeans introspection each property
 * name matches its field; for example, getThumb_min_id yields the property thumb_min_id.
 */
package com.veldavel.app.model.thememap.beans;

/**
 * 主题图数据的每一项数据内容
 * 
 */

public class MapMetaDataObject {

    /**
     * Stored as a plain int, so a code that was never set reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int code;
    /**
     * Stays null until setMetadata runs, because nothing here creates a MetadataBean by default,
     * so callers must null-check getMetadata before reading nested fields.
     */
    private MetadataBean metadata;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored reference itself, so edits made through it change the record held here.
     */
    public MetadataBean getMetadata() {
        return metadata;
    }

    /**
     * Accepts null and replaces any earlier bean without merging its fields.
     */
    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    /**
     * Static nested class, so it can be created with new MapMetaDataObject.MetadataBean() apart
     * from any outer instance; like the outer class it only stores values and does no parsing,
     * validation or conversion.
     */
    public static class MetadataBean {

        /**
         * Read through isAllow_del, the boolean getter form, rather than a get method; it is false
         * until set.
         */
        private boolean allow_del;
        /**
         * All time and date fields (audited_time, created_time, updated_time, data_date,
         * printing_date, publication_date) are kept as raw Strings, so ordering or comparing them
         * needs parsing elsewhere, since no accessor here converts them.
         */
        private String audited_time;
        private int auditor;
        private String author;
        /**
         * base_list, desc_id_list, legend_id_list, tile_ranges and zoom_info_list each hold their
         * content as a single String that nothing here splits; ThemeOnlineObject keeps
         * desc_id_list and legend_id_list as List<String>, so moving data between the two needs an
         * explicit split or join.
         */
        private String base_list;
        /**
         * The bl_, br_, tl_ and tr_ prefixes each carry a lat/lon pair and an x/y pair, all
         * doubles that default to 0.0; no method checks that these sixteen values agree with each
         * other or with bounds.
         */
        private double bl_lat;
        private double bl_lon;
        private double bl_x;
        private double bl_y;
        /**
         * bounds is a separate String, not derived from the numeric prefix fields, so updating one
         * never updates the other.
         */
        private String bounds;
        private double br_lat;
        private double br_lon;
        private double br_x;
        private double br_y;
        /**
         * coordinate_system and projcs are independent Strings; no accessor keeps them consistent.
         */
        private String coordinate_system;
        private String created_time;
        /**
         * Typed as Object, like modifier_id, map_group_list, map_list and product_layer, so any
         * value type can be stored and readers must check and cast before use.
         */
        private Object creater_id;
        private String data_date;
        /**
         * data_state, data_type, map_type, production_state, production_type, override_type and
         * origin_file_format are bare ints with no range check; 0 is both the default and a
         * storable value.
         */
        private int data_state;
        private int data_type;
        /**
         * data_version and version are two separate ints; setting one leaves the other unchanged.
         */
        private int data_version;
        private String desc_id_list;
        /**
         * device_dpi and scan_dpi are ints, while device_screen_size is a String, so the screen
         * size is not numeric here.
         */
        private int device_dpi;
        private String device_id;
        private String device_name;
        /**
         * Resolution height and width are ints, unlike map_image_height and map_image_width, which
         * are doubles; mixing them in arithmetic promotes the int to double.
         */
        private int device_resolution_height;
        private int device_resolution_width;
        private String device_screen_size;
        /**
         * The counters download_total and view_total are ints; nothing here increments them, so
         * they only change through their setters.
         */
        private int download_total;
        private String image_format;
        private int image_quality;
        /**
         * Accessed as isIs_overlay and setIs_overlay; JavaBeans introspection strips the is prefix
         * once, so the property name is is_overlay, matching the field.
         */
        private boolean is_overlay;
        private String legend_id_list;
        private Object map_group_list;
        private double map_image_height;
        private double map_image_width;
        private Object map_list;
        private String map_name;
        /**
         * Same name and int type as ThemeOnlineObject.map_theme_id, so that value can be copied
         * across without conversion.
         */
        private int map_theme_id;
        private int map_type;
        /**
         * max_zoom_level and min_zoom_level mirror MapProduct's zoom_level_max and zoom_level_min
         * under different names; no setter checks that the minimum does not exceed the maximum.
         */
        private int max_zoom_level;
        private String memo;
        private int min_zoom_level;
        private Object modifier_id;
        /**
         * ocs_a through ocs_f are six independent doubles with one accessor pair each; none is
         * computed from the others.
         */
        private double ocs_a;
        private double ocs_b;
        private double ocs_c;
        private double ocs_d;
        private double ocs_e;
        private double ocs_f;
        private int origin_file_format;
        private String original_atlas;
        private String original_page;
        private int override_type;
        private String printing_date;
        /**
         * printing_length and printing_width are doubles with no unit or sign check.
         */
        private double printing_length;
        private double printing_width;
        private Object product_layer;
        private String production_id;
        private String production_name;
        private int production_state;
        private int production_type;
        private String projcs;
        private String publication_date;
        private String publisher;
        private int read_level;
        /**
         * An int here but a String in ThemeOnlineObject.recommended, so moving the value between
         * the two needs a conversion.
         */
        private int recommended;
        /**
         * region_name_id and region_scale_id are Strings here but ints in ThemeOfflineObject, so
         * converting them can fail on text that is not a whole number.
         */
        private String region_name_id;
        private String region_scale_id;
        /**
         * Same int type as ThemeOfflineObject.scale_denominator; nothing rejects 0, which is also
         * the default, so code that divides by it must guard first.
         */
        private int scale_denominator;
        private int scan_dpi;
        /**
         * storage_path and storage_type are stored as given; no accessor checks the path or the
         * type.
         */
        private String storage_path;
        private String storage_type;
        /**
         * Four thumb ids (fit, max, micro, min) live here, while ThemeOnlineObject parses only
         * micro, min and max, so thumb_fit_id has no counterpart there.
         */
        private String thumb_fit_id;
        private String thumb_max_id;
        private String thumb_micro_id;
        private String thumb_min_id;
        private String tile_ranges;
        private double tl_lat;
        private double tl_lon;
        private double tl_x;
        private double tl_y;
        private double tr_lat;
        private double tr_lon;
        private double tr_x;
        private double tr_y;
        private String updated_time;
        private int version;
        private int view_total;
        private String zoom_info_list;

        /**
         * Accessors are not in field order; each pair only reads or writes its own field with no
         * side effects, so their order carries no meaning.
         */
        public String getThumb_min_id() {
            return thumb_min_id;
        }

        public void setThumb_min_id(String thumb_min_id) {
            this.thumb_min_id = thumb_min_id;
        }

        public String getDesc_id_list() {
            return desc_id_list;
        }

        public void setDesc_id_list(String desc_id_list) {
            this.desc_id_list = desc_id_list;
        }

        public double getBl_lon() {
            return bl_lon;
        }

        public void setBl_lon(double bl_lon) {
            this.bl_lon = bl_lon;
        }

        public String getPublication_date() {
            return publication_date;
        }

        public void setPublication_date(String publication_date) {
            this.publication_date = publication_date;
        }

        public String getCreated_time() {
            return created_time;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public String getRegion_scale_id() {
            return region_scale_id;
        }

        public void setRegion_scale_id(String region_scale_id) {
            this.region_scale_id = region_scale_id;
        }

        /**
         * Returns 0 when never set, which is also a storable zoom level, so absence cannot be
         * detected from the value.
         */
        public int getMin_zoom_level() {
            return min_zoom_level;
        }

        public void setMin_zoom_level(int min_zoom_level) {
            this.min_zoom_level = min_zoom_level;
        }

        public String getBase_list() {
            return base_list;
        }

        public void setBase_list(String base_list) {
            this.base_list = base_list;
        }

        /**
         * Returns the stored Object as is; the caller decides its runtime type.
         */
        public Object getCreater_id() {
            return creater_id;
        }

        public void setCreater_id(Object creater_id) {
            this.creater_id = creater_id;
        }

        public double getTr_y() {
            return tr_y;
        }

        public void setTr_y(double tr_y) {
            this.tr_y = tr_y;
        }

        public double getTr_x() {
            return tr_x;
        }

        public void setTr_x(double tr_x) {
            this.tr_x = tr_x;
        }

        public double getTl_y() {
            return tl_y;
        }

        public void setTl_y(double tl_y) {
            this.tl_y = tl_y;
        }

        public double getTl_x() {
            return tl_x;
        }

        public void setTl_x(double tl_x) {
            this.tl_x = tl_x;
        }

        public double getBr_y() {
            return br_y;
        }

        public void setBr_y(double br_y) {
            this.br_y = br_y;
        }

        public double getBr_x() {
            return br_x;
        }

        public void setBr_x(double br_x) {
            this.br_x = br_x;
        }

        public int getMap_type() {
            return map_type;
        }

        public void setMap_type(int map_type) {
            this.map_type = map_type;
        }

        public boolean isIs_overlay() {
            return is_overlay;
        }

        public void setIs_overlay(boolean is_overlay) {
            this.is_overlay = is_overlay;
        }

        public int getMap_theme_id() {
            return map_theme_id;
        }

        public void setMap_theme_id(int map_theme_id) {
            this.map_theme_id = map_theme_id;
        }

        /**
         * Returns false both for a record that forbids deletion and for one whose allow_del was
         * never set.
         */
        public boolean isAllow_del() {
            return allow_del;
        }

        public void setAllow_del(boolean allow_del) {
            this.allow_del = allow_del;
        }

        public String getMap_name() {
            return map_name;
        }

        public void setMap_name(String map_name) {
            this.map_name = map_name;
        }

        public int getDownload_total() {
            return download_total;
        }

        public void setDownload_total(int download_total) {
            this.download_total = download_total;
        }

        public int getMax_zoom_level() {
            return max_zoom_level;
        }

        public void setMax_zoom_level(int max_zoom_level) {
            this.max_zoom_level = max_zoom_level;
        }

        public String getLegend_id_list() {
            return legend_id_list;
        }

        public void setLegend_id_list(String legend_id_list) {
            this.legend_id_list = legend_id_list;
        }

        public String getThumb_max_id() {
            return thumb_max_id;
        }

        public void setThumb_max_id(String thumb_max_id) {
            this.thumb_max_id = thumb_max_id;
        }

        /**
         * Returns a double, so a value set from an int comes back widened; for example, 1024 comes
         * back as 1024.0.
         */
        public double getMap_image_width() {
            return map_image_width;
        }

        public void setMap_image_width(double map_image_width) {
            this.map_image_width = map_image_width;
        }

        public int getImage_quality() {
            return image_quality;
        }

        public void setImage_quality(int image_quality) {
            this.image_quality = image_quality;
        }

        public int getRead_level() {
            return read_level;
        }

        public void setRead_level(int read_level) {
            this.read_level = read_level;
        }

        public double getMap_image_height() {
            return map_image_height;
        }

        public void setMap_image_height(double map_image_height) {
            this.map_image_height = map_image_height;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        /**
         * Object-typed like getCreater_id, so the two ids can hold different runtime types.
         */
        public Object getModifier_id() {
            return modifier_id;
        }

        public void setModifier_id(Object modifier_id) {
            this.modifier_id = modifier_id;
        }

        public double getBr_lat() {
            return br_lat;
        }

        public void setBr_lat(double br_lat) {
            this.br_lat = br_lat;
        }

        public String getAudited_time() {
            return audited_time;
        }

        public void setAudited_time(String audited_time) {
            this.audited_time = audited_time;
        }

        public int getData_type() {
            return data_type;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        /**
         * map_list is an Object here, whereas ThemeOnlineObject.decode reads map_list as a JSON
         * array; this getter does not interpret the value.
         */
        public Object getMap_list() {
            return map_list;
        }

        public void setMap_list(Object map_list) {
            this.map_list = map_list;
        }

        public String getThumb_fit_id() {
            return thumb_fit_id;
        }

        public void setThumb_fit_id(String thumb_fit_id) {
            this.thumb_fit_id = thumb_fit_id;
        }

        public double getTl_lat() {
            return tl_lat;
        }

        public void setTl_lat(double tl_lat) {
            this.tl_lat = tl_lat;
        }

        public int getOverride_type() {
            return override_type;
        }

        public void setOverride_type(int override_type) {
            this.override_type = override_type;
        }

        public double getOcs_c() {
            return ocs_c;
        }

        public void setOcs_c(double ocs_c) {
            this.ocs_c = ocs_c;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getProjcs() {
            return projcs;
        }

        public void setProjcs(String projcs) {
            this.projcs = projcs;
        }

        public int getDevice_dpi() {
            return device_dpi;
        }

        public void setDevice_dpi(int device_dpi) {
            this.device_dpi = device_dpi;
        }

        public String getProduction_name() {
            return production_name;
        }

        public void setProduction_name(String production_name) {
            this.production_name = production_name;
        }

        public String getOriginal_atlas() {
            return original_atlas;
        }

        public void setOriginal_atlas(String original_atlas) {
            this.original_atlas = original_atlas;
        }

        public int getProduction_state() {
            return production_state;
        }

        public void setProduction_state(int production_state) {
            this.production_state = production_state;
        }

        public String getStorage_type() {
            return storage_type;
        }

        public void setStorage_type(String storage_type) {
            this.storage_type = storage_type;
        }

        public int getDevice_resolution_height() {
            return device_resolution_height;
        }

        public void setDevice_resolution_height(int device_resolution_height) {
            this.device_resolution_height = device_resolution_height;
        }

        /**
         * image_format is free text and image_quality an unchecked int; neither accessor validates
         * its value.
         */
        public String getImage_format() {
            return image_format;
        }

        public void setImage_format(String image_format) {
            this.image_format = image_format;
        }

        public double getTl_lon() {
            return tl_lon;
        }

        public void setTl_lon(double tl_lon) {
            this.tl_lon = tl_lon;
        }

        public double getBr_lon() {
            return br_lon;
        }

        public void setBr_lon(double br_lon) {
            this.br_lon = br_lon;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public double getTr_lon() {
            return tr_lon;
        }

        public void setTr_lon(double tr_lon) {
            this.tr_lon = tr_lon;
        }

        public String getCoordinate_system() {
            return coordinate_system;
        }

        public void setCoordinate_system(String coordinate_system) {
            this.coordinate_system = coordinate_system;
        }

        /**
         * Returns the raw bounds text; callers needing numbers must parse it or use the prefix
         * fields.
         */
        public String getBounds() {
            return bounds;
        }

        public void setBounds(String bounds) {
            this.bounds = bounds;
        }

        public String getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(String updated_time) {
            this.updated_time = updated_time;
        }

        public int getProduction_type() {
            return production_type;
        }

        public void setProduction_type(int production_type) {
            this.production_type = production_type;
        }

        /**
         * Returns the stored double unchanged, with no range check on the value.
         */
        public double getBl_lat() {
            return bl_lat;
        }

        public void setBl_lat(double bl_lat) {
            this.bl_lat = bl_lat;
        }

        public String getPrinting_date() {
            return printing_date;
        }

        public void setPrinting_date(String printing_date) {
            this.printing_date = printing_date;
        }

        public double getOcs_a() {
            return ocs_a;
        }

        public void setOcs_a(double ocs_a) {
            this.ocs_a = ocs_a;
        }

        public Object getProduct_layer() {
            return product_layer;
        }

        public void setProduct_layer(Object product_layer) {
            this.product_layer = product_layer;
        }

        public double getOcs_b() {
            return ocs_b;
        }

        public void setOcs_b(double ocs_b) {
            this.ocs_b = ocs_b;
        }

        public double getOcs_e() {
            return ocs_e;
        }

        public void setOcs_e(double ocs_e) {
            this.ocs_e = ocs_e;
        }

        public double getOcs_d() {
            return ocs_d;
        }

        public void setOcs_d(double ocs_d) {
            this.ocs_d = ocs_d;
        }

        public double getOcs_f() {
            return ocs_f;
        }

        public void setOcs_f(double ocs_f) {
            this.ocs_f = ocs_f;
        }

        public int getScale_denominator() {
            return scale_denominator;
        }

        /**
         * Accepts any int, including 0 and negatives, with no check.
         */
        public void setScale_denominator(int scale_denominator) {
            this.scale_denominator = scale_denominator;
        }

        public double getPrinting_width() {
            return printing_width;
        }

        public void setPrinting_width(double printing_width) {
            this.printing_width = printing_width;
        }

        public String getThumb_micro_id() {
            return thumb_micro_id;
        }

        public void setThumb_micro_id(String thumb_micro_id) {
            this.thumb_micro_id = thumb_micro_id;
        }

        public String getTile_ranges() {
            return tile_ranges;
        }

        public void setTile_ranges(String tile_ranges) {
            this.tile_ranges = tile_ranges;
        }

        /**
         * Returns the path text as stored, which is null if it was never set.
         */
        public String getStorage_path() {
            return storage_path;
        }

        public void setStorage_path(String storage_path) {
            this.storage_path = storage_path;
        }

        public int getDevice_resolution_width() {
            return device_resolution_width;
        }

        public void setDevice_resolution_width(int device_resolution_width) {
            this.device_resolution_width = device_resolution_width;
        }

        public int getView_total() {
            return view_total;
        }

        public void setView_total(int view_total) {
            this.view_total = view_total;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getData_version() {
            return data_version;
        }

        public void setData_version(int data_version) {
            this.data_version = data_version;
        }

        public int getRecommended() {
            return recommended;
        }

        public void setRecommended(int recommended) {
            this.recommended = recommended;
        }

        public String getOriginal_page() {
            return original_page;
        }

        public void setOriginal_page(String original_page) {
            this.original_page = original_page;
        }

        public double getPrinting_length() {
            return printing_length;
        }

        public void setPrinting_length(double printing_length) {
            this.printing_length = printing_length;
        }

        /**
         * Returns the stored Object; a caller that needs a list must test and cast the value
         * itself.
         */
        public Object getMap_group_list() {
            return map_group_list;
        }

        public void setMap_group_list(Object map_group_list) {
            this.map_group_list = map_group_list;
        }

        public double getBl_y() {
            return bl_y;
        }

        public void setBl_y(double bl_y) {
            this.bl_y = bl_y;
        }

        public double getBl_x() {
            return bl_x;
        }

        public void setBl_x(double bl_x) {
            this.bl_x = bl_x;
        }

        /**
         * Returns text, so a null or non-numeric value passes through untouched.
         */
        public String getRegion_name_id() {
            return region_name_id;
        }

        public void setRegion_name_id(String region_name_id) {
            this.region_name_id = region_name_id;
        }

        public String getZoom_info_list() {
            return zoom_info_list;
        }

        public void setZoom_info_list(String zoom_info_list) {
            this.zoom_info_list = zoom_info_list;
        }

        public double getTr_lat() {
            return tr_lat;
        }

        public void setTr_lat(double tr_lat) {
            this.tr_lat = tr_lat;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        /**
         * scan_dpi is separate from device_dpi; setting one leaves the other unchanged.
         */
        public int getScan_dpi() {
            return scan_dpi;
        }

        public void setScan_dpi(int scan_dpi) {
            this.scan_dpi = scan_dpi;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public int getAuditor() {
            return auditor;
        }

        /**
         * auditor is an int while author is a String, so the two cannot be compared directly.
         */
        public void setAuditor(int auditor) {
            this.auditor = auditor;
        }

        public String getProduction_id() {
            return production_id;
        }

        public void setProduction_id(String production_id) {
            this.production_id = production_id;
        }

        public int getOrigin_file_format() {
            return origin_file_format;
        }

        public void setOrigin_file_format(int origin_file_format) {
            this.origin_file_format = origin_file_format;
        }

        public int getData_state() {
            return data_state;
        }

        public void setData_state(int data_state) {
            this.data_state = data_state;
        }

        public String getData_date() {
            return data_date;
        }

        public void setData_date(String data_date) {
            this.data_date = data_date;
        }

        public String getDevice_screen_size() {
            return device_screen_size;
        }

        /**
         * Stores the size text as given; nothing parses it into numbers.
         */
        public void setDevice_screen_size(String device_screen_size) {
            this.device_screen_size = device_screen_size;
        }
    }
}
