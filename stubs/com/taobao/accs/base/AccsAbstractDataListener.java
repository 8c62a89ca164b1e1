package com.taobao.accs.base;

/**
 * Stand-in for the ACCS push channel's data listener (not served by any registry): receives the
 * events of one ACCS service id.
 */
public abstract class AccsAbstractDataListener {

    public abstract void onBind(String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onUnbind(String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onSendData(String dataId, String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onData(String serviceId, String userId, String eventId, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    public abstract void onResponse(String dataId, String serviceId, int errorCode, byte[] data, TaoBaseService.ExtraInfo extraInfo);
}
