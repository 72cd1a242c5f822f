/*
 * A response whose data is a list of DataBean entries. Each entry has a URL, a date string, a
 * title, a notice id and an int read flag. Every field is read-only, and the date is not parsed.
 */
package com.yx.gamesdk.net.model;

import java.util.List;

/**
 * 公告列表
 */
public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String URL;
        private String tdate;
        private String title;
        private String notice_id;
        /** 0 未读, 1 已读 */
        private int read;

        public String getURL() {
            return URL;
        }

        public String getTdate() {
            return tdate;
        }

        public String getTitle() {
            return title;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public int getRead() {
            return read;
        }
    }
}
