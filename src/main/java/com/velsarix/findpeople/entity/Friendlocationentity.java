/*
 * Holds a code, a message and a list of DataBean rows. Each row names a friend and may nest a
 * PlaceInfoBean with that friend's last recorded place. The nested types have no setters, so only
 * reflection fills them.
 */
package com.velsarix.findpeople.entity;

import java.util.List;

/**
 * 好友及其最后位置
 */
public class Friendlocationentity {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * An absent friendGroup leaves the int default 0, which has the same friends meaning as 1.
     */
    public static class DataBean {
        /**
         * 0 or 1 friends, 2 family, 3 partner, 4 children
         */
        private int friendGroup;
        private String nickname;
        private String beinvitedPhone;
        /**
         * null when the friend has no fix yet
         */
        private PlaceInfoBean placeInfo;

        public int getFriendGroup() {
            return friendGroup;
        }

        public String getNickname() {
            return nickname;
        }

        public String getBeinvitedPhone() {
            return beinvitedPhone;
        }

        public PlaceInfoBean getPlaceInfo() {
            return placeInfo;
        }
    }

    /**
     * Coordinates are text and must be parsed, e.g. Double.parseDouble("30.5") gives 30.5; handle
     * null or unreadable text.
     */
    public static class PlaceInfoBean {
        private String latitude;
        private String longitude;
        private String placeName;
        private String addTime;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
