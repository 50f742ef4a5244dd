/*
 * Plain holder for one stored entry. The id and time are set only at construction, while title,
 * content and type have setters.
 */
package com.bradetro.xprompter.Model;

/**
 * One stored item. Type 0 is typed text; type 1 is a link to a document, whose content is its URI.
 */
public class TcItem {
    private String tc_id;
    private String tc_title;
    private String tc_content;
    /**
     * Display text shown unchanged under the title in the list row.
     */
    private String tc_time;
    /**
     * Not set by the constructor, so it is 0 until setTc_item_type is called; 1 turns the content
     * into a URI that the list opens in a viewer.
     */
    private int tc_item_type;

    public TcItem(String tc_id, String tc_title, String tc_content, String tc_time) {
        this.tc_id = tc_id;
        this.tc_title = tc_title;
        this.tc_content = tc_content;
        this.tc_time = tc_time;
    }

    public String getTc_id() {
        return tc_id;
    }

    public String getTc_title() {
        return tc_title;
    }

    public void setTc_title(String tc_title) {
        this.tc_title = tc_title;
    }

    public String getTc_content() {
        return tc_content;
    }

    public void setTc_content(String tc_content) {
        this.tc_content = tc_content;
    }

    public String getTc_time() {
        return tc_time;
    }

    public int getTc_item_type() {
        return tc_item_type;
    }

    public void setTc_item_type(int tc_item_type) {
        this.tc_item_type = tc_item_type;
    }
}
