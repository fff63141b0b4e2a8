/*
 * Defines nothing beyond its serialization version, so every instance carries the same empty
 * content.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 商品统计。The app reads none of its values, so it holds no fields; whatever the server sends
 * for it is ignored when parsed.
 */
public class ProductStat implements Serializable {

	private static final long	serialVersionUID	= 1L;

}
