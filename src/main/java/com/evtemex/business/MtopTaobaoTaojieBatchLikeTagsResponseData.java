/*
 * Batch like tags payload: one success flag, false by default.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieBatchLikeTagsResponseData implements IMTOPDataObject {
	public boolean success = false;
}
