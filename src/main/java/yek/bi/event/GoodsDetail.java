/*
 * Event with ID 1002 that holds a goods item's ID, name and type, each set by a setter; store
 * serializes them as three strings in this fixed order.
 */
package yek.bi.event;

import java.io.IOException;

import yek.bi.Event;
import yek.bi.EventDataOutput;

public class GoodsDetail extends Event {

	@Override
	public int getID() {
		return 1002;
	}
	
	private String goodsID;
	private String goodsName;
	private String type;
	public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public void setType(String type) { this.type = type; }
	@Override
	protected void store(EventDataOutput output) throws IOException {
		output.writeString(goodsID);
		output.writeString(goodsName);
		output.writeString(type);
	}
}
