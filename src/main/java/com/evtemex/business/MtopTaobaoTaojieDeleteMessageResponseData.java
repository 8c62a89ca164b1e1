/*
 * Message deletion payload with a single success flag.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieDeleteMessageResponseData implements IMTOPDataObject {
	public boolean success = false;
}
