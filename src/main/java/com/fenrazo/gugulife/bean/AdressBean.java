/*
 * Holds the address-book reply as it is read: a code, a message and one ResultBean per saved
 * address. There are no setters, so nothing in Java code changes these values once they are
 * filled.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * The user's address book (api/v2/mallUserAddress/findUserAddress).
 */
public class AdressBean {

    private String message;
    private int code;
    private List<ResultBean> result;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Every field is a plain string. None is parsed, joined or checked here, and a field stays
         * null if nothing sets it.
         */
        private String id;
        private String address;
        private String addressDetails;
        private String area;
        private String contacts;
        private String phone;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getAddressDetails() {
            return addressDetails;
        }

        public String getArea() {
            return area;
        }

        public String getContacts() {
            return contacts;
        }

        public String getPhone() {
            return phone;
        }
    }
}
