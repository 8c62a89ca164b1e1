/*
 * Request for the PopLayer configs query, carrying its API name and version, with NEED_ECODE and
 * NEED_SESSION false.
 */
package com.evtemex.poplayer.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueryPoplayerConfigsRequest implements IMTOPDataObject
{
    public String API_NAME = "mtop.taobao.taojie.queryPoplayerConfigs";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;
}
