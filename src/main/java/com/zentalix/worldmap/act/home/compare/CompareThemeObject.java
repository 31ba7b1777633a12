package com.zentalix.worldmap.act.home.compare;

/**
 * A theme map in the compare basket (table worldmap_compare): guid, title, gcms_id,
 * the time it was added, and whether it is picked in the compare pop-up.
 */
public class CompareThemeObject {

    private String title;
    private String guid;
    private String gcms_id;
    private long time;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGcms_id() {
        return gcms_id;
    }

    public void setGcms_id(String gcms_id) {
        this.gcms_id = gcms_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "CompareThemeObject{" +
            "title=" + title +
            ", guid=" + guid +
            ", gcms_id=" + gcms_id +
            ", time=" + time +
            ", checked=" + checked +
            '}';
    }
}
