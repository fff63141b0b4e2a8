/*
 * Bundles a product record, its statistics and a monthly sales figure into one serializable
 * object.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

public class ProductBO implements Serializable {
    /**
     * Both references are null until set and are held exactly as given, without copying.
     */
    private ProductPO productPO;
    private ProductStat productStat;
    // 月销售量
    private double monthSaleSum;

    public ProductPO getProductPO() {
        return productPO;
    }

    public void setProductPO(ProductPO productPO) {
        this.productPO = productPO;
    }

    public ProductStat getProductStat() {
        return productStat;
    }

    public void setProductStat(ProductStat productStat) {
        this.productStat = productStat;
    }

    public double getMonthSaleSum() {
        return monthSaleSum;
    }

    public void setMonthSaleSum(double monthSaleSum) {
        this.monthSaleSum = monthSaleSum;
    }
}
