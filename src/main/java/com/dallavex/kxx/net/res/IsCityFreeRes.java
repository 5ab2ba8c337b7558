/*
 * Gson shape of the city-charge answer: the flag sits one level down, under configAddress, as a
 * string.
 */
package com.dallavex.kxx.net.res;

public class IsCityFreeRes {
    private ConfigAddressBean configAddress;

    public ConfigAddressBean getConfigAddress() {
        return configAddress;
    }

    public static class ConfigAddressBean {
        /** "0": the city is free, "1": charged. */
        private String isCharge;

        public String getIsCharge() {
            return isCharge;
        }
    }
}
