/*
 * Plain holder for a header name, an alternate header name and a category name, each set and read
 * through its own getter and setter with no conversion.
 */
package com.ta.buddypass.bean;

public class CategoryHeaderBean {
    private String category_header_name;
    private String category_header_name_other;

    public String getCategory_name() {
        return category_name;
    }

    private String category_name;

    public String getCategory_header_name() {
        return category_header_name;
    }

    public String getCategory_header_name_other() {
        return category_header_name_other;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_header_name(String category_header_name) {
        this.category_header_name = category_header_name;
    }

    public void setCategory_header_name_other(String category_header_name_other) {
        this.category_header_name_other = category_header_name_other;
    }
}
