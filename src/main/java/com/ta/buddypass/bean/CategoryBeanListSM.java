/*
 * Holds a private CategoryBean list with no accessors, plus an empty constructor.
 */
package com.ta.buddypass.bean;

import java.util.ArrayList;

public class CategoryBeanListSM {
    private ArrayList<CategoryBean> categoryBeen;

    public CategoryBeanListSM(){
    }
}
