package com.google.android.content;

/** A menu of the content, ordered by its position. */
public class Menu extends BaseEntity implements Comparable<Menu> {
    private String name;
    private int position;

    public String getName() { return name; }

    @Override
    public int compareTo(Menu other) {
        return Integer.compare(position, other.position);
    }
}
