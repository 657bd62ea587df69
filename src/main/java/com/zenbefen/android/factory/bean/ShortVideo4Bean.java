/*
 * Holds a short video's id, title, praise count and praised flag, with getters and setters. It is
 * Serializable, so lists of it can travel in a Bundle, as VIDEO_LIST does.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ShortVideo4Bean implements Serializable {
    private String id;
    private String title;
    private int praiseNum;
    private boolean isPraise;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }
}
