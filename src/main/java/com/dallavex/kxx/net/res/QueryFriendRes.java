package com.dallavex.kxx.net.res;

import java.io.Serializable;
import java.util.List;

public class QueryFriendRes {
    private PageInfoBean pageInfo;

    public PageInfoBean getPageInfo() {
        return pageInfo;
    }

    public static class PageInfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * A friendship (or a pending friend request): username is the signed-in user's side,
         * friendUsername the friend's; locationRecord is the friend's last point, present only
         * when the friend lets me see it.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String friendRequestId;
            private String username;
            private String friendUsername;
            private FriendLastLocationRes.LocationRecordBean locationRecord;

            public String getId() {
                return id;
            }

            public String getFriendRequestId() {
                return friendRequestId;
            }

            public String getUsername() {
                return username;
            }

            public String getFriendUsername() {
                return friendUsername;
            }

            public FriendLastLocationRes.LocationRecordBean getLocationRecord() {
                return locationRecord;
            }
        }
    }
}
