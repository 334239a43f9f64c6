/*
 * Stand-in for RongCloud IMLib's Discussion (not served by any registry): a discussion group.
 */
package io.rong.imlib.model;

public class Discussion {

    private final String id;
    private final String name;

    public Discussion(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
