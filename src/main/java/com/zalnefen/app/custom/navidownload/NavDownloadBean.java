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

    public void setDatastore(List<DatastoreBean> datastore) {
        this.datastore = datastore;
    }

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

        public void setName(String name) {
            this.name = name;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(String releaseDate) {
            this.releaseDate = releaseDate;
        }

        public String getVersionDescription() {
            return versionDescription;
        }

        public void setVersionDescription(String versionDescription) {
            this.versionDescription = versionDescription;
        }

        public String getReleaseNotes() {
            return releaseNotes;
        }

        public void setReleaseNotes(String releaseNotes) {
            this.releaseNotes = releaseNotes;
        }

        public List<UpdatePathsBean> getUpdatePaths() {
            return updatePaths;
        }

        public void setUpdatePaths(List<UpdatePathsBean> updatePaths) {
            this.updatePaths = updatePaths;
        }

        public static class UpdatePathsBean {
            private List<FileListBean> fileList;

            public List<FileListBean> getFileList() {
                return fileList;
            }

            public void setFileList(List<FileListBean> fileList) {
                this.fileList = fileList;
            }

            public static class FileListBean {
                private String url;
                private long size;
                private String localPath;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public long getSize() {
                    return size;
                }

                public void setSize(long size) {
                    this.size = size;
                }

                public String getLocalPath() {
                    return localPath;
                }

                public void setLocalPath(String localPath) {
                    this.localPath = localPath;
                }
            }
        }
    }
}
