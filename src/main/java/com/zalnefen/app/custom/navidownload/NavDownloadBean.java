/*
 * Holds the data package list as a tree: the root list of packages, each package with its metadata
 * and update paths, and each path with the files to fetch (address, byte size, local path).
 * Nothing in these classes assigns a field, so each getter returns null or zero until the object
 * is filled from outside.
 */
package com.zalnefen.app.custom.navidownload;

import java.util.List;

/**
 * 导航数据包列表（datastore.json）：每个数据包的名称、版本、说明及下载文件。
 */
public class NavDownloadBean {
    private List<DatastoreBean> datastore;

    public List<DatastoreBean> getDatastore() {
        return datastore;
    }

    /**
     * One package entry. Its version is an int, so two entries of the same package can be compared
     * numerically.
     */
    public static class DatastoreBean {
        private String name;
        private int version;
        private String dataId;
        private String releaseDate;
        private String versionDescription;
        private String releaseNotes;
        private List<UpdatePathsBean> updatePaths;

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        public String getDataId() {
            return dataId;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getVersionDescription() {
            return versionDescription;
        }

        public String getReleaseNotes() {
            return releaseNotes;
        }

        public List<UpdatePathsBean> getUpdatePaths() {
            return updatePaths;
        }

        public static class UpdatePathsBean {
            private List<FileListBean> fileList;

            public List<FileListBean> getFileList() {
                return fileList;
            }

            public static class FileListBean {
                private String url;
                /**
                 * The byte count is a long, so sizes beyond the int range, above about 2 GB, still
                 * fit.
                 */
                private long size;
                private String localPath;

                public String getUrl() {
                    return url;
                }

                public long getSize() {
                    return size;
                }

                public String getLocalPath() {
                    return localPath;
                }
            }
        }
    }
}
