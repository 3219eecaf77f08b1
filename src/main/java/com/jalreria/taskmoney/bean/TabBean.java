package com.jalreria.taskmoney.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text tab of a CommonTabLayout; id tells the screen which list the tab shows.
 */
public class TabBean implements CustomTabEntity {
    private int id;
    private String title;

    public TabBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
