/*
 * Plain data for one chip: id and text are fixed, while stat can change. TagCloudView reads stat
 * only while building chips.
 */
package com.valvanor.applib.tag;

/**
 * One chip of a TagCloudView; stat 1 means selected.
 */
public class Tag {

    private final int id;
    private int stat;
    private final String text;

    public Tag(int id, int stat, String text) {
        this.id = id;
        this.stat = stat;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getStat() {
        return stat;
    }

    /**
     * Changing stat does not redraw; pass the list to setTags again.
     */
    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getText() {
        return text;
    }
}
