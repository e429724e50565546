/*
 * Data bean for one filter, passed as an intent extra through Serializable and compared by value.
 * Every field but zip has a non-null default, so a bean built with the no-arg constructor has text
 * in those fields until a setter puts null. Because every field counts, two entries with the same
 * id but a changed cover are different, and a list of them can hold both.
 */
package com.zaltabex.lutfilter.api;

import java.io.Serializable;
import java.util.Objects;

/**
 * One filter of the filter server; zip holds its LUT picture. A plain bean with a no-arg
 * constructor, so fastjson can read the saved history back. Equal when every field is.
 */
public class FilterInfo implements Serializable {
    private String id = "";
    private String name = "";
    private String alias = "";
    private String cover = "";
    private String preview = "";
    /**
     * zip alone has no default and stays null until it is set.
     */
    private String zip;

    public FilterInfo() {
    }

    /**
     * Values are stored as given, nulls included.
     */
    public FilterInfo(String id, String name, String alias, String cover, String preview, String zip) {
        this.id = id;
        this.name = name;
        this.alias = alias;
        this.cover = cover;
        this.preview = preview;
        this.zip = zip;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public String getCover() {
        return cover;
    }

    public String getPreview() {
        return preview;
    }

    public String getZip() {
        return zip;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FilterInfo)) return false;
        FilterInfo that = (FilterInfo) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name)
                && Objects.equals(alias, that.alias) && Objects.equals(cover, that.cover)
                && Objects.equals(preview, that.preview) && Objects.equals(zip, that.zip);
    }

    @Override
    public int hashCode() {
        // Built from the same six fields as equals, so equal beans always get the same hash.
        return Objects.hash(id, name, alias, cover, preview, zip);
    }
}
