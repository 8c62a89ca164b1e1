/*
 * Request for the store promotions call, with ecode and session flags both true and one storeId
 * parameter.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetStorePromotionsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getStorePromotions";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

    public long storeId;
}
