/*
 * Payload of the configs query reply, holding the parsed result, an error code and a success flag.
 */
package com.evtemex.poplayer.business;

import com.evtemex.poplayer.business.datatype.PoplayerConfigsResult;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueryPoplayerConfigsResponseData implements IMTOPDataObject
{
    public PoplayerConfigsResult data;
    public int errCode;
    public boolean success;
}
