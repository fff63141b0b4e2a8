/*
 * Wraps a list of commodity detail or parameter key-value entries. The list stays null until it is
 * set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

public class CommodityDetailOrPramList {

    private List<CommodityDetailOrPramKV> detailOrPramKVs;

    public List<CommodityDetailOrPramKV> getDetailOrPramKVs() {
        return detailOrPramKVs;
    }

    public void setDetailOrPramKVs(List<CommodityDetailOrPramKV> detailOrPramKVs) {
        this.detailOrPramKVs = detailOrPramKVs;
    }
}
