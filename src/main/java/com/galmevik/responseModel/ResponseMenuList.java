/*
 * Models a menu tree response: a code and a list of top-level entries. Each entry holds display
 * strings, a binding type and value, a LimitsBean of three int values and a son_tree of children.
 * SonTreeBean lists its own type in son_tree, so children can nest to any depth, and a walk
 * recurses until a son_tree is null or empty. Only top-level entries carry the scope fields and
 * limits.
 */
package com.galmevik.responseModel;

import java.util.List;

public class ResponseMenuList {

    private int code;
    /**
     * getData returns the stored list itself, which is null until setData is called.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int status;
        /**
         * publishscope, secret_level, editscope, auditscope and viewscope are typed Object, so
         * whatever is set is kept without a declared type, and a reader must test the runtime type
         * with instanceof before casting.
         */
        private Object publishscope;
        /**
         * bind_type and bind_value are two separate strings, and nothing here ties the form of a
         * value to its type.
         */
        private String bind_type;
        private Object secret_level;
        private String end_icon;
        private Object editscope;
        private Object auditscope;
        private String bind_value;
        private String front_icon;
        private Object viewscope;
        private String title;
        private String name;
        private String desc;
        /**
         * limits is null until setLimits is called, so read edit, audit or publish only after a
         * null check.
         */
        private LimitsBean limits;
        /**
         * son_tree holds SonTreeBean rather than DataBean, so child nodes have no scope fields or
         * limits of their own.
         */
        private List<SonTreeBean> son_tree;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getPublishscope() {
            return publishscope;
        }

        public void setPublishscope(Object publishscope) {
            this.publishscope = publishscope;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBind_type() {
            return bind_type;
        }

        public void setBind_type(String bind_type) {
            this.bind_type = bind_type;
        }

        public Object getSecret_level() {
            return secret_level;
        }

        public void setSecret_level(Object secret_level) {
            this.secret_level = secret_level;
        }

        public String getEnd_icon() {
            return end_icon;
        }

        public void setEnd_icon(String end_icon) {
            this.end_icon = end_icon;
        }

        public Object getEditscope() {
            return editscope;
        }

        public void setEditscope(Object editscope) {
            this.editscope = editscope;
        }

        public Object getAuditscope() {
            return auditscope;
        }

        public void setAuditscope(Object auditscope) {
            this.auditscope = auditscope;
        }

        public String getBind_value() {
            return bind_value;
        }

        public void setBind_value(String bind_value) {
            this.bind_value = bind_value;
        }

        public String getFront_icon() {
            return front_icon;
        }

        public void setFront_icon(String front_icon) {
            this.front_icon = front_icon;
        }

        public Object getViewscope() {
            return viewscope;
        }

        public void setViewscope(Object viewscope) {
            this.viewscope = viewscope;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<SonTreeBean> getSon_tree() {
            return son_tree;
        }

        public void setSon_tree(List<SonTreeBean> son_tree) {
            this.son_tree = son_tree;
        }

        public LimitsBean getLimits() {
            return limits;
        }

        public void setLimits(LimitsBean limits) {
            this.limits = limits;
        }

        /**
         * SonTreeBean refers to itself through son_tree, and nothing prevents a node from listing
         * itself or an ancestor, so a recursive walk that does not track visited nodes could fail
         * to end.
         */
        public static class SonTreeBean {

            private int status;
            private String bind_type;
            private String end_icon;
            private String bind_value;
            private String title;
            private String name;
            private String front_icon;
            private String desc;
            /**
             * son_tree may be null (never set) or empty; both cases mean the node has no children.
             */
            private List<SonTreeBean> son_tree;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getBind_type() {
                return bind_type;
            }

            public void setBind_type(String bind_type) {
                this.bind_type = bind_type;
            }

            public String getEnd_icon() {
                return end_icon;
            }

            public void setEnd_icon(String end_icon) {
                this.end_icon = end_icon;
            }

            public String getBind_value() {
                return bind_value;
            }

            public void setBind_value(String bind_value) {
                this.bind_value = bind_value;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFront_icon() {
                return front_icon;
            }

            public void setFront_icon(String front_icon) {
                this.front_icon = front_icon;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public List<SonTreeBean> getSon_tree() {
                return son_tree;
            }

            public void setSon_tree(List<SonTreeBean> son_tree) {
                this.son_tree = son_tree;
            }
        }

        /**
         * LimitsBean stores edit, audit and publish as ints rather than booleans, so a caller must
         * pick its own test, such as != 0. An unset value reads 0.
         */
        public static class LimitsBean {

            private int edit;
            private int audit;
            private int publish;

            public int getEdit() {
                return edit;
            }

            public void setEdit(int edit) {
                this.edit = edit;
            }

            public int getAudit() {
                return audit;
            }

            public void setAudit(int audit) {
                this.audit = audit;
            }

            public int getPublish() {
                return publish;
            }

            public void setPublish(int publish) {
                this.publish = publish;
            }
        }
    }
}
