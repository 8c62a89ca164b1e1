package com.evtemex.module.category.bean;

/**
 * One top-level category of the left list: its id and name.
 */
public class Category {
    private String id;
    private String name;

    public Category(String id, String name) {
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
