/*
 * Models a gift-list reply as a list of DataBean entries. DataBean is Parcelable, so one gift can
 * travel in an Intent or Bundle. Its Parcel constructor and writeToParcel must handle the nine
 * fields in the same order, and Android rebuilds it through CREATOR.
 */
package com.belnemex.gamesdk.net.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 礼包列表
 */
public class GiftHttpResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** 一个礼包: had 为 1 已领取, code 领取后才有, hd 为礼包 id */
    public static class DataBean implements Parcelable {
        private String hd;
        private String name;
        private String num;
        private String e_date;
        private String content;
        private String usage;
        private int had;
        private String game_id;
        private String code;

        public DataBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: eight strings with had as the single
         * int in seventh place; a new field must go at the same spot in both.
         */
        DataBean(Parcel in) {
            hd = in.readString();
            name = in.readString();
            num = in.readString();
            e_date = in.readString();
            content = in.readString();
            usage = in.readString();
            had = in.readInt();
            game_id = in.readString();
            code = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(hd);
            dest.writeString(name);
            dest.writeString(num);
            dest.writeString(e_date);
            dest.writeString(content);
            dest.writeString(usage);
            dest.writeInt(had);
            dest.writeString(game_id);
            dest.writeString(code);
        }

        @Override
        public int describeContents() {
            // 0: the contents hold no file descriptors.
            return 0;
        }

        /**
         * Parcel reads look up this static field by the exact name CREATOR.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // An array of nulls of the requested size, as Parcelable arrays expect.
                return new DataBean[size];
            }
        };

        public String getHd() {
            return hd;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getE_date() {
            return e_date;
        }

        public String getContent() {
            return content;
        }

        public String getUsage() {
            return usage;
        }

        public int getHad() {
            return had;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getCode() {
            return code;
        }
    }
}
