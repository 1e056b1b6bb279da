/*
 * Immutable menu entry that pairs a display name with an icon resource id.
 */
package com.valdaro.quizapp.model;

public class MenuItem {
    private final String name;
    private final int icon;

    public MenuItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
