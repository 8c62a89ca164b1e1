/*
 * Feed deletion payload carrying just a success flag.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopDeleteFeedResponseData implements IMTOPDataObject {
	public boolean success;
}
