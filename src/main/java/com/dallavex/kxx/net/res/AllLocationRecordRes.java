/*
 * Gson target for one page of track points: PageInfoDTO holds the list and whether more pages
 * follow. FriendLastLocationRes also reuses ListDTO for a friend's last point.
 */
package com.dallavex.kxx.net.res;

import java.io.Serializable;
import java.util.List;

public class AllLocationRecordRes {

    /** One page of track points, newest first. */
    public static class PageInfoDTO {
        private List<ListDTO> list;
        private boolean hasNextPage;

        public List<ListDTO> getList() {
            return list;
        }

        public boolean getHasNextPage() {
            return hasNextPage;
        }

        /** A track point; lat and lon are decimal strings. */
        public static class ListDTO implements Serializable {
            /**
             * Kept as text, so callers parse it: Double.parseDouble("39.9") gives 39.9.
             */
            private String lat;
            private String lon;
            private String address;
            private String createTime;

            public String getLat() {
                return lat;
            }

            public String getLon() {
                return lon;
            }

            public String getAddress() {
                return address;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
