// Stand-in for the Baidu location SDK's point of interest: a name and tags.
package com.baidu.location;

public class Poi {
    private final String name, tags;

    public Poi(String name, String tags) {
        this.name = name;
        this.tags = tags;
    }

    public String getName() { return name; }

    public String getTags() { return tags; }
}
