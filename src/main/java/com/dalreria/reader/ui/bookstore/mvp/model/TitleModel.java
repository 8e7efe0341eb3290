/*
 * Describes a section title row in the store list: main text, subtitle, click URL, three margins
 * and a NamedParams object. getItemType returns TITLE's ordinal, so the store adapter binds it
 * with TitleView and TitlePresenter. HotBookModel and RecommendBookModel create an empty one on
 * demand. Each constructor sets a different subset of fields and leaves the rest at null or 0.
 */
package com.dalreria.reader.ui.bookstore.mvp.model;

import com.dalreria.reader.common.model.MultiTypeItemModel;
import com.dalreria.reader.main.ItemType;

import app.network.NamedParams;

/**
 * 表示标题
 */
public class TitleModel implements MultiTypeItemModel {

    public static final long serialVersionUID = 2967025779271777790L;

    public String titleText;
    public String subTitle;
    public String clickUrl;
    /**
     * Margins default to 0. No constructor sets the left or right margin; only their setters do.
     */
    public int topMargin;
    public int leftMargin;
    public int rightMargin;
    public NamedParams logModel;

    public TitleModel() {
    }

    /**
     * Leaves the subtitle, click URL and params null and all margins at 0.
     */
    public TitleModel(String titleText) {
        this.titleText = titleText;
    }

    public TitleModel(String titleText, int topMargin) {
        this.titleText = titleText;
        this.topMargin = topMargin;
    }

    /**
     * Same as the four-argument form with a top margin of 0.
     */
    public TitleModel(String titleText, String subTitle, String clickUrl) {
        this.titleText = titleText;
        this.subTitle = subTitle;
        this.clickUrl = clickUrl;
    }

    public TitleModel(String titleText, String subTitle, String clickUrl, int topMargin) {
        this.topMargin = topMargin;
        this.titleText = titleText;
        this.subTitle = subTitle;
        this.clickUrl = clickUrl;
    }

    /**
     * Sets the title, click URL and top margin but leaves the subtitle null. The parameter types
     * tell it apart from the three-String form, so new TitleModel("A", "u", 8) picks this one and
     * "u" becomes the click URL.
     */
    public TitleModel(String titleText, String clickUrl, int topMargin) {
        this.titleText = titleText;
        this.clickUrl = clickUrl;
        this.topMargin = topMargin;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    @Override
    public int getItemType() {
        return ItemType.TITLE.ordinal();
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public NamedParams getLogModel() {
        return logModel;
    }

    public void setLogModel(NamedParams logModel) {
        this.logModel = logModel;
    }
}
