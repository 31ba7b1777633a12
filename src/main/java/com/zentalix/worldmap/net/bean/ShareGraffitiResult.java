package com.zentalix.worldmap.net.bean;

/**
 * Answer of graffiti/shareGraffiti: the shared drawing's id and its map.
 */
public class ShareGraffitiResult {

    private int code;
    private String message;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ShareGraffitiResult{" +
            "code=" + code +
            ", message=" + message +
            ", content=" + content +
            '}';
    }

    public static class ContentBean {

        private int id;
        private int worldmapid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getWorldmapid() {
            return worldmapid;
        }

        public void setWorldmapid(int worldmapid) {
            this.worldmapid = worldmapid;
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                "id=" + id +
                ", worldmapid=" + worldmapid +
                '}';
        }
    }
}
