// Stand-in for BannerViewPager 2.x (com.zhpan.bannerview), which Maven Central does not serve:
// gives the pager a new ViewHolder for each page it makes.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH> {

    VH createViewHolder();
}
