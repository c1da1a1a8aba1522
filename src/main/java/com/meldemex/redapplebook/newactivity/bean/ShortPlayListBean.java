/*
 * Payload of the ApiService search and hotlist calls: a list of InfoData rows. Each row has text
 * fields for ids, name, image, tags, intro, hot_num and player_type, plus the isgg flag. The
 * adapters read these rows directly.
 */
package com.meldemex.redapplebook.newactivity.bean;

import java.util.ArrayList;

public class ShortPlayListBean {
    /**
     * Starts as an empty list, so a fresh bean has no rows rather than null.
     */
    private ArrayList<InfoData> data = new ArrayList<>();

    public ArrayList<InfoData> getData() { return data; }
    public void setData(ArrayList<InfoData> data) { this.data = data; }

    /**
     * Row type shared by SearchAdapter, RMPHGridAdapter and the VideoBean sections.
     */
    public static class InfoData {
        private String id;
        private String third_movie_id;
        private String display_name;
        private String thumb_image;
        private String category_tags;
        private String intro;
        private String hot_num;
        private String player_type;
        /** true for an ad placeholder row. */
        private Boolean isgg = false;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getThird_movie_id() { return third_movie_id; }
        public void setThird_movie_id(String third_movie_id) { this.third_movie_id = third_movie_id; }
        public String getDisplay_name() { return display_name; }
        public void setDisplay_name(String display_name) { this.display_name = display_name; }
        public String getThumb_image() { return thumb_image; }
        public void setThumb_image(String thumb_image) { this.thumb_image = thumb_image; }
        public String getCategory_tags() { return category_tags; }
        public void setCategory_tags(String category_tags) { this.category_tags = category_tags; }
        public String getIntro() { return intro; }
        public void setIntro(String intro) { this.intro = intro; }
        public String getHot_num() { return hot_num; }
        public void setHot_num(String hot_num) { this.hot_num = hot_num; }
        public String getPlayer_type() { return player_type; }
        public void setPlayer_type(String player_type) { this.player_type = player_type; }
        /**
         * Returns the boxed value, which is null after setIsgg(null), so readers compare it with
         * Boolean.TRUE, as RMPHGridAdapter does.
         */
        public Boolean getIsgg() { return isgg; }
        public void setIsgg(Boolean isgg) { this.isgg = isgg; }
    }
}
