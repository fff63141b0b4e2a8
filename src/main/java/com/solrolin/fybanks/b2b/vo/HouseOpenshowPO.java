/*
 * Declares no fields, only its Serializable type and fixed serialVersionUID.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;

/**
 * 房源开放展示信息；调用处尚不读取其中的字段
 */
public class HouseOpenshowPO implements Serializable {

	private static final long serialVersionUID = 1L;
}
