/*
 * Response payload whose only field holds an UpdateResultInfo result.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.UpdateResultInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAtlasGetBaseUpdateListResponseData implements IMTOPDataObject {
	public UpdateResultInfo data;
}
