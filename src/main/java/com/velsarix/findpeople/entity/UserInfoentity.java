/*
 * Holds a code and an InfoBean profile with nine fields, eight of them strings. Only reflection
 * fills them, and the toString methods nest for logging.
 */
package com.velsarix.findpeople.entity;

/**
 * 用户信息
 */
public class UserInfoentity {
    private int code;
    /**
     * Null when the reply omits it.
     */
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    @Override
    public String toString() {
        return "UserInfoentity{code=" + code + ", info=" + info + "}";
    }

    public static class InfoBean {
        private String nickname;
        private String headTmg;
        /**
         * contains "1" for a test account
         */
        private String testing;
        private String invitationUrl;
        /**
         * Base64 of the phone number
         */
        private String phone;
        private String id;
        /**
         * membership end, "yyyy-MM-dd HH:mm:ss"; empty when never a member
         */
        private String dueTime;
        private String regTime;
        /**
         * A missing vtype reads as 0.
         */
        private int vtype;

        public String getNickname() {
            return nickname;
        }

        public String getHeadTmg() {
            return headTmg;
        }

        /**
         * Check it with contains rather than equals, since the value only contains the marker.
         */
        public String getTesting() {
            return testing;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        /**
         * Decode the number before showing it, e.g. with android.util.Base64.decode, then build a
         * String from the bytes.
         */
        public String getPhone() {
            return phone;
        }

        public String getId() {
            return id;
        }

        /**
         * Parse it with the same "yyyy-MM-dd HH:mm:ss" pattern and compare it to now; an empty
         * value means there is no membership to compare.
         */
        public String getDueTime() {
            return dueTime;
        }

        public String getRegTime() {
            return regTime;
        }

        public int getVtype() {
            return vtype;
        }

        @Override
        public String toString() {
            return "InfoBean{nickname='" + nickname + "', headTmg='" + headTmg + "', testing='" + testing
                    + "', invitationUrl='" + invitationUrl + "', phone='" + phone + "', id='" + id
                    + "', dueTime='" + dueTime + "', regTime='" + regTime + "', vtype=" + vtype + "}";
        }
    }
}
