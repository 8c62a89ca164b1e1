/*
 * Drives opening or binding a mall card from a phone number: first it requests an SMS verification
 * code, then it submits the mall id, phone and code. Each request shows the view's progress
 * indicator. Each CallBack subclass turns the service reply into one success or failure call on
 * the view, re-checking the weakly held view each time so that a view already released is skipped.
 * A successful bind also posts a SuccesOpenBindCardEvent on the default EventBus carrying the
 * returned member info.
 */
package com.evtemex.leaguer.presenter;

import com.evtemex.business.MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.eventbus.SuccesOpenBindCardEvent;
import com.evtemex.leaguer.business.datamanager.GetAuthCodeService;
import com.evtemex.leaguer.business.datamanager.LeaguerOpenOrBindService;
import com.evtemex.model.PersonalModel;
import com.evtemex.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.util.ErrorConstant;

public class LeaguerOpenOrBindPresenterImpl implements LeaguerOpenOrBindPresenter {
    /**
     * Held weakly so a pending network callback does not keep the view alive; every use re-reads
     * get() and checks for null because the view can be collected between calls.
     */
    private WeakReference<LeaguerOpenOrBindView> view;

    private LeaguerOpenOrBindService bindService;

    private GetAuthCodeService authCodeService;

    public LeaguerOpenOrBindPresenterImpl(LeaguerOpenOrBindView view) {
        this.view = new WeakReference<>(view);
        // The view must be non-null here, since setPresenter is called on it at once to register
        // this presenter.
        this.view.get().setPresenter(this);
        authCodeService = new GetAuthCodeService();
        bindService = new LeaguerOpenOrBindService();
    }

    @Override
    public void getAuthCode(String mobile) {
        if (view.get() != null) {
            view.get().showProgress();
            // The current user id comes from the PersonalModel singleton; the outcome arrives
            // later through the callback below.
            authCodeService.requestAuthCode(PersonalModel.getInstance().getCurrentUserId(), mobile, new CallBack(null) {
                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    if (view.get() != null) {
                        // A reply through this path is reported to the view as a failed code
                        // request with no message.
                        view.get().failGetCode(null);
                    }
                }

                @Override
                public void onResult(ResponseParameter responseParameter) {
                    if (view.get() != null) {
                        view.get().dismissProgress();
                        boolean isSendCodeSuccess = false;
                        // A reply counts only when the whole chain is non-null and the payload is
                        // the SMS response type; anything else, including a null
                        // responseParameter, ends in failGetCode(null).
                        if (responseParameter != null && responseParameter.getMtopBaseReturn() != null
                                && responseParameter.getMtopBaseReturn().getData() != null
                                && responseParameter.getMtopBaseReturn().getData() instanceof MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData) {
                            isSendCodeSuccess = true;
                        }
                        if (isSendCodeSuccess) {
                            MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData data = (MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData) responseParameter.getMtopBaseReturn().getData();
                            // The server's success flag picks between success and a failure that
                            // shows the server's message.
                            if (data.success) {
                                view.get().successGetCode();
                            } else {
                                view.get().failGetCode(data.message);
                            }
                        } else {
                            view.get().failGetCode(null);
                        }
                    }
                }

                @Override
                public void onTimeout(ResponseParameter responseParameter) {
                    if (view.get() != null) {
                        view.get().dismissProgress();
                        // Progress is dismissed first; network errors then go to the base CallBack
                        // timeout handling, and any other code is shown as a plain failed request.
                        if (ErrorConstant.isNetworkError(responseParameter.getCode())) {
                            super.onTimeout(responseParameter);
                        } else {
                            view.get().failGetCode(null);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void openOrBind(long mallId, String authCode, String mobile) {
        if (view.get() != null) {
            view.get().showProgress();
            // The service takes the phone before the code, the reverse of this method's parameter
            // order.
            bindService.openOrBindCard(mallId, mobile, authCode, new CallBack(null) {
                @Override
                public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn) {
                    if (view.get() != null) {
                        // Reported as a bind failure with the default code -1 and no message.
                        view.get().failBind(-1, null);
                        view.get().dismissProgress();
                    }
                }

                @Override
                public void onResult(ResponseParameter responseParameter) {
                    if (view.get() != null) {
                        boolean isSuccess = false;
                        // -1 and null are what failBind receives when no server error is
                        // available, e.g. a payload of the wrong type or a null model.
                        int errcode = -1;
                        String msg = null;
                        // The payload must be an OpenOrBindResponse with a non-null model before
                        // its fields are read.
                        if (responseParameter != null && responseParameter.getMtopBaseReturn() != null
                                && responseParameter.getMtopBaseReturn().getData() != null
                                && responseParameter.getMtopBaseReturn().getData() instanceof LeaguerOpenOrBindService.OpenOrBindResponse
                                && ((LeaguerOpenOrBindService.OpenOrBindResponse) responseParameter.getMtopBaseReturn().getData()).model != null) {
                            isSuccess = true;
                        }
                        if (isSuccess) {
                            LeaguerOpenOrBindService.OpenOrBindResponseData data = ((LeaguerOpenOrBindService.OpenOrBindResponse) responseParameter.getMtopBaseReturn().getData()).model;
                            if (data.success) {
                                isSuccess = true;
                                view.get().successBind(data.msg);
                                // Other listeners learn of the new card through the default
                                // EventBus; a success reply must carry memberInfo, which is
                                // dereferenced here and in the log line.
                                EventBus.getDefault().post(new SuccesOpenBindCardEvent(data.memberInfo.getMemberInfo()));
                                LogUtil.logAutoMessage("postEvent SuccesOpenBindCardEvent " + data.memberInfo.mallId);
                            } else {
                                isSuccess = false;
                                errcode = data.errcode;
                                msg = data.errMsg;
                            }
                        }

                        if (!isSuccess) {
                            // Error code 10001 goes to failBindSupport with a fixed third
                            // argument; every other failure, including the -1 default, goes to
                            // failBind.
                            if (errcode == 10001) {
                                view.get().failBindSupport(errcode, msg, "13131");
                            } else {
                                view.get().failBind(errcode, msg);
                            }
                        }

                        // Progress is dismissed after the outcome call, on success and failure
                        // alike.
                        view.get().dismissProgress();
                    }
                }

                @Override
                public void onTimeout(ResponseParameter responseParameter) {
                    if (view.get() != null) {
                        // Timeouts go to the base CallBack handling; the view only has its
                        // progress dismissed and gets no failure call.
                        super.onTimeout(responseParameter);
                        view.get().dismissProgress();
                    }
                }
            });
        }
    }

}
