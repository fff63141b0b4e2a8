/*
 * Groups one product with its specification list and its evaluation list for a detail view. Both
 * lists are null until set.
 */
package com.solrolin.fybanks.b2b.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance works at run time only if the product and the list elements it holds are
 * serializable too.
 */
public class MallProductDetail implements Serializable {
	private ProductBO productBO;
	private List<ProductSpecPO> specs;
	private List<EvaluateBO> evaluates;

	public ProductBO getProductBO() {
		return productBO;
	}

	public void setProductBO(ProductBO productBO) {
		this.productBO = productBO;
	}

	public List<ProductSpecPO> getSpecs() {
		return specs;
	}

	public void setSpecs(List<ProductSpecPO> specs) {
		this.specs = specs;
	}

	public List<EvaluateBO> getEvaluates() {
		return evaluates;
	}

	public void setEvaluates(List<EvaluateBO> evaluates) {
		this.evaluates = evaluates;
	}
}
