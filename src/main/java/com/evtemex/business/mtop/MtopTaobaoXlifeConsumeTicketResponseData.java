/*
 * Holds the ConsumeTicketModel payload in model, null until assigned.
 */
package com.evtemex.business.mtop;

import com.evtemex.business.datatype.ConsumeTicketModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConsumeTicketResponseData implements IMTOPDataObject {
    public ConsumeTicketModel model;
}
