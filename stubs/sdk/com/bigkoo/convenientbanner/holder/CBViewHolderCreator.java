// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo:convenientbanner): makes one Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {
    T createHolder();
}
