/*
 * Gson serializes the private fields as the request body and leaves null dates out. Advancing
 * pageNum with setPageNum reuses the same request for the next page.
 */
package com.dallavex.kxx.net.req;

/** One page of a user's track points, optionally between two "yyyy-MM-dd HH:mm:ss" times. */
public class FriendPathReq {
    private int pageNum;
    private int pageSize;
    private String username;
    private String startDate;
    private String endDate;

    public FriendPathReq(int pageNum, int pageSize, String username) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.username = username;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
