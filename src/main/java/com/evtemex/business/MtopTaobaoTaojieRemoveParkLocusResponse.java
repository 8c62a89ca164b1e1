/*
 * Typed response for removeParkLocus: it stores a MtopTaobaoTaojieRemoveParkLocusResponseData body
 * and hands it back through the getData override of BaseOutDo.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop.taobao.taojie.removeParkLocus
 * @data MtopTaobaoTaojieRemoveParkLocusResponseData
 */
public class MtopTaobaoTaojieRemoveParkLocusResponse extends BaseOutDo{

	private MtopTaobaoTaojieRemoveParkLocusResponseData data;
	
	@Override
	public MtopTaobaoTaojieRemoveParkLocusResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieRemoveParkLocusResponseData data) {
		this.data = data;
	}
	
}
