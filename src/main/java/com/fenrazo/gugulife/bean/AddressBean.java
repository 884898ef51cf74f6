package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * One province of the region tree read from assets/region.json: its cities, and their areas.
 * status marks the entry chosen in the area picker (not part of the file).
 */
public class AddressBean {

    private String label;
    private boolean status;
    private List<CityBean> children;

    public String getLabel() {
        return label;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public static class CityBean {

        private String label;
        private boolean status;
        private List<AreaBean> children;

        public String getLabel() {
            return label;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public static class AreaBean {

            private String label;
            private boolean status;

            public String getLabel() {
                return label;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }
    }
}
