package com.garromex.www.bean;

/**
 * update.php: the newest version, to feed UpdateManager.checkUpdate(versioninfo, url).
 */
public class UpdateBean extends BaseBean {

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * version is the text shown in the update dialog, url the file to download.
     */
    public static class ResultBean extends BaseBean {

        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
