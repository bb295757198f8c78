/*
 * Plain data holder for one list row, with two constructors. The six-string one is for main menu
 * rows with a title, two descriptions and two launch targets; the four-argument one is for help
 * rows with string resource ids and a screenshot name.
 */
package com.zendevan.popittrial;

public class MenuItem {
    private String mDesc1, mDesc2;
    private String mTitle;
    private String mApp1, mApp2;
    private String mImage;
    private int mTopic, mSection;
    private String mHelp;

    public MenuItem(String image, String title, String desc1, String app1, String desc2, String app2) {
        mImage = image;
        mTitle = title;
        mDesc1 = desc1;
        mDesc2 = desc2;
        mApp1 = app1;
        mApp2 = app2;
    }

    /**
     * Fields this constructor does not set stay null. Section and topic stay 0 when the other
     * constructor is used.
     */
    public MenuItem(String image, int section, int topic, String help) {
        mImage = image;
        mSection = section;
        mTopic = topic;
        mHelp = help;
    }

    public String getImageName() {
        return mImage;
    }

    public String getDesc1() {
        return mDesc1;
    }

    public String getDesc2() {
        return mDesc2;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getApp1() {
        return mApp1;
    }

    public String getApp2() {
        return mApp2;
    }

    public int getSection() {
        return mSection;
    }

    public int getTopic() {
        return mTopic;
    }

    public String getHelp() {
        return mHelp;
    }
}
