/*
 * Parses the JSON text {"status":0} into a RegPramVO with JsonUtils.jsonToJava and prints the
 * resulting object.
 */
package com.solrolin.fybanks.b2b.activity;

import com.solrolin.base.util.JsonUtils;
import com.solrolin.fybanks.b2b.vo.RegPramVO;

public class Test {
	public static void main(String[] args) {
		
		Class<RegPramVO> c = RegPramVO.class;
		String data = "{\"status\":0}";
		RegPramVO vo = JsonUtils.jsonToJava(c, data);
		System.out.println(vo);
		
	}
}
