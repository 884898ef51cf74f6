/*
 * Holds the login reply: a success flag, a message and a result with a new-user flag, a token and
 * the user's profile. Nothing here stores, checks or refreshes the token; it is only carried. None
 * of the classes has setters.
 */
package com.fenrazo.gugulife.bean;

/**
 * Reply of the SMS login (api/v1/sys/smsLogin) and the password login (api/v1/sys/phoneLogin):
 * the token and the user's profile.
 */
public class LoginsBean {

    /**
     * success and message describe the call itself. result stays null when the reply does not set
     * it, so the token and profile may be missing.
     */
    private boolean success;
    private String message;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Defaults to false when the reply leaves it unset.
         */
        private boolean newUser;
        /**
         * The token is a plain string, kept exactly as received.
         */
        private String token;
        private UserInfoBean userInfo;

        public boolean isNewUser() {
            return newUser;
        }

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {

            /**
             * Most profile fields are strings. Because phone and id are strings, any leading zeros
             * are kept as received.
             */
            private String id;
            private String username;
            private String nickname;
            private String sex;
            private String personalSignature;
            private String business;
            private String phone;
            /**
             * The membership end is a string; no date parsing happens here.
             */
            private String memberEndTime;
            /**
             * autoRenew and followNum are the only int fields. They default to 0 when unset, so an
             * unset value cannot be told apart from a real 0.
             */
            private int autoRenew;
            private String alipayName;
            private String alipayAccount;
            private String realname;
            private int followNum;
            private String authorType;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getSex() {
                return sex;
            }

            public String getPersonalSignature() {
                return personalSignature;
            }

            public String getBusiness() {
                return business;
            }

            public String getPhone() {
                return phone;
            }

            public String getMemberEndTime() {
                return memberEndTime;
            }

            public int getAutoRenew() {
                return autoRenew;
            }

            public String getAlipayName() {
                return alipayName;
            }

            public String getAlipayAccount() {
                return alipayAccount;
            }

            public String getRealname() {
                return realname;
            }

            public int getFollowNum() {
                return followNum;
            }

            public String getAuthorType() {
                return authorType;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
