/*
 * Wraps a list of order status records; the list is null until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.util.List;

public class OrderStatusVO {
    private List<OrderStatusPO> data;

    public List<OrderStatusPO> getData() {
        return data;
    }

    public void setData(List<OrderStatusPO> data) {
        this.data = data;
    }
}
