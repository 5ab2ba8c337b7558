/*
 * Gson shape of a friend's last point; LocationRecordBean adds nothing to ListDTO.
 */
package com.dallavex.kxx.net.res;

public class FriendLastLocationRes {
    private LocationRecordBean locationRecord;

    public LocationRecordBean getLocationRecord() {
        return locationRecord;
    }

    public static class LocationRecordBean extends AllLocationRecordRes.PageInfoDTO.ListDTO {
    }
}
