package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's payment answer (not served by any registry).
 */
public class PayResp extends BaseResp {
}
