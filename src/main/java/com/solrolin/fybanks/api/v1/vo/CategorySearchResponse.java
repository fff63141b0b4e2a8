/*
 * Holds the category list of one response. The list starts empty, so getData returns null only
 * after setData(null).
 */
package com.solrolin.fybanks.api.v1.vo;

import com.solrolin.fybanks.b2b.vo.CategoryPO;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories that one mall/category query returns.
 */
public class CategorySearchResponse {

    private List<CategoryPO> data = new ArrayList<CategoryPO>();

    public List<CategoryPO> getData() {
        return data;
    }

    public void setData(List<CategoryPO> data) {
        this.data = data;
    }
}
