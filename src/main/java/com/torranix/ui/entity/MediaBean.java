/*
 * Plain holder for one media entry of a list page. The fields are strings exactly as the server's
 * list gives them, so numOfVisit holds text such as 123万 or 暂无, not a number. Player resolves url
 * against the server setting before playing it.
 */
package com.torranix.ui.entity;

public class MediaBean {
    private String imgUrl;
    private String url;
    private String label;
    private String numOfVisit;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNumOfVisit() {
        return numOfVisit;
    }

    public void setNumOfVisit(String numOfVisit) {
        this.numOfVisit = numOfVisit;
    }
}
