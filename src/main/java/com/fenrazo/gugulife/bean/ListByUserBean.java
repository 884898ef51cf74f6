/*
 * Holds the message-centre reply: a code and a result with three groups. Each group pairs an int
 * total with a list of messages, and each message keeps only its title.
 */
package com.fenrazo.gugulife.bean;

import java.util.List;

/**
 * The message centre's three groups (api/v1/notice/muAnnouncementSend/listByUser): mission hall,
 * system and wallet messages, each with its count and its messages, newest first.
 */
public class ListByUserBean {

    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Each total is read separately from its list. This class does not derive it from the
         * list's size, so a count and its list can disagree.
         */
        private int missionHallMsgTotal;
        private List<MsgListBean> missionHallMsgList;
        private int sysMsgTotal;
        private List<MsgListBean> sysMsgList;
        private int walletMsgTotal;
        private List<MsgListBean> walletMsgList;

        public int getMissionHallMsgTotal() {
            return missionHallMsgTotal;
        }

        public List<MsgListBean> getMissionHallMsgList() {
            return missionHallMsgList;
        }

        public int getSysMsgTotal() {
            return sysMsgTotal;
        }

        public List<MsgListBean> getSysMsgList() {
            return sysMsgList;
        }

        public int getWalletMsgTotal() {
            return walletMsgTotal;
        }

        public List<MsgListBean> getWalletMsgList() {
            return walletMsgList;
        }

        /**
         * Only the title is kept from each message; there is no id or time here to tell messages
         * apart.
         */
        public static class MsgListBean {

            private String titile;

            public String getTitile() {
                return titile;
            }
        }
    }
}
