/*
 * One VIP plan from the server; PayActivity shows the name and price strings as given.
 */
package com.dallavex.kxx.net.res;

public class VipPlanRes {
    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
