/*
 * Carries a recommended app's name, introduction text, icon and download link as strings through
 * plain getters and setters with no checks, so every field is null until set.
 */
package com.evtemex.bean;

/**
 * 应用推荐: one recommended app.
 */
public class AppBean {
    private String name;
    private String introduce;
    private String icon;
    private String downloadurl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}
