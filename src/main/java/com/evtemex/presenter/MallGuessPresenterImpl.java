/*
 * Loads pages of guess entries for a weakly held view and decodes each entry's content into a
 * typed object before handing the page over. getGuessModels starts a fresh load: it records
 * refresh and lastId and resets pageIndex to 1. loadMoreGuessModels reuses those recorded values
 * with the current pageIndex, so it relies on getGuessModels having run first. Both callbacks drop
 * entries of unsupported type, report success, an empty list or a failure to the view, and advance
 * pageIndex after each validated response. The refresh flag picks the versioned or the plain query
 * on the service.
 */
package com.evtemex.presenter;

import com.alibaba.fastjson.JSON;
import com.evtemex.business.QueryGuessService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.core.RemoteContext;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datatype.GetItemDetailResponseData;
import com.evtemex.business.datatype.RightsDetailInfo;
import com.evtemex.business.datatype.UserLoginInfo;
import com.evtemex.model.GuessModel;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class MallGuessPresenterImpl implements MallGuessPresenter {
    /**
     * Page size sent with every query from both load methods.
     */
    private final int pageSize = 30;
    /**
     * Next page number to request. The constructor and each getGuessModels call set it to 1, and
     * only a response that passes validation increments it.
     */
    private int pageIndex;
    /**
     * Cursor from the last getGuessModels call, reused unchanged by loadMoreGuessModels.
     */
    private long lastId;
    /**
     * The view is held weakly, so this presenter does not keep it alive. Each callback reads it
     * again and skips the view call once it has been cleared.
     */
    private WeakReference<MallGuessView> viewRef;
    /**
     * Chooses the query variant. getGuessModels sets it and loadMoreGuessModels reads it again.
     */
    private boolean refresh;

    public MallGuessPresenterImpl(MallGuessView view) {
        super();
        viewRef = new WeakReference<MallGuessView>(view);
        // The view must be non-null here, because get() is dereferenced without a check.
        viewRef.get().setPresenter(this);
        pageIndex = 1;
    }

    @Override
    public void getGuessModels(boolean refresh, long lastId) {
        // Both values are stored before the view check, so a later load-more uses them even when
        // this call sends no request.
        this.lastId = lastId;
        this.refresh = refresh;
        if (viewRef.get() != null) {
            viewRef.get().showProgress();
            long userId = Long.valueOf(UserLoginInfo.getInstance().getUserId());
            CallBack callBack = new CallBack(null) {
                @Override
                public void onResult(ResponseParameter parameter) {
                    boolean isSuccess = false;
                    if (viewRef.get() != null) {
                        // Success needs a non-null parameter, a non-null return object and data of
                        // type QueryGuessResponseData. Anything else falls through to getListFail
                        // below.
                        if (parameter != null && parameter.getMtopBaseReturn() != null && parameter.getMtopBaseReturn().getData() != null && parameter.getMtopBaseReturn().getData() instanceof QueryGuessService.QueryGuessResponseData) {
                            isSuccess = true;
                        }
                        QueryGuessService.QueryGuessResponse queryGuessResponse = null;
                        if (isSuccess) {
                            queryGuessResponse = ((QueryGuessService.QueryGuessResponseData) parameter.getMtopBaseReturn().getData()).model;
                            // A response with no model, or with a model whose list is null, also
                            // counts as a failure.
                            if (queryGuessResponse == null || queryGuessResponse.list == null) {
                                isSuccess = false;
                            }
                        }
                        if (isSuccess) {
                            List<GuessModel> guessModels = queryGuessResponse.list;
                            if (guessModels.size() > 0) {
                                // Entries are removed through the iterator so the list can shrink
                                // while it is walked.
                                Iterator<GuessModel> it = guessModels.iterator();
                                GuessModel guessModel = null;
                                while (it.hasNext()) {
                                    guessModel = it.next();
                                    if (guessModel != null) {
                                        // Types 0, 1, 2 and 9 parse content as RightsDetailInfo,
                                        // and type 8 parses it as GetItemDetailResponseData. Any
                                        // other type is set to null so the check below removes it.
                                        // For example, entries of types 1, 8 and 5 leave two
                                        // entries, each with object set.
                                        if (guessModel.type == 0 || guessModel.type == 1 || guessModel.type == 2 || guessModel.type == 9) {
                                            guessModel.object = JSON.toJavaObject(guessModel.content, RightsDetailInfo.class);
                                        } else if (guessModel.type == 8) {
                                            guessModel.object = JSON.toJavaObject(guessModel.content, GetItemDetailResponseData.class);
                                        } else {
                                            guessModel = null;
                                        }
                                    }
                                    // Removes both entries that arrived as null and entries nulled
                                    // above for an unsupported type.
                                    if (guessModel == null) {
                                        it.remove();
                                    }
                                }

                            }
                            // The size is checked again after filtering. A page whose entries were
                            // all unsupported is therefore shown as an empty list, not as a
                            // success.
                            if (guessModels.size() > 0) {
                                if (viewRef.get() != null) {
                                    viewRef.get().getListSuccess(queryGuessResponse);
                                }
                            } else {
                                if (viewRef.get() != null) {
                                    viewRef.get().refreshEmptyList();
                                }
                            }
                            // hasNext is checked separately from the size, so an empty last page
                            // triggers both refreshEmptyList and loadMoreEmpty.
                            if (!queryGuessResponse.hasNext) {
                                if (viewRef.get() != null) {
                                    viewRef.get().loadMoreEmpty();
                                }
                            }
                            // Runs after any validated response, even one filtered down to
                            // nothing, so the next load-more asks for page 2.
                            pageIndex++;
                        } else {
                            if (viewRef.get() != null) {
                                viewRef.get().getListFail();
                            }
                        }
                    }
                }

                // This path reports onSuccessData to the view as a list failure.
                @Override
                public void onSuccessData(ResponseParameter parameter, MtopBaseReturn message) {
                    if (viewRef.get() != null) {
                        viewRef.get().getListFail();
                    }
                }

                // A timeout dismisses progress itself and reports a network error instead of a
                // list failure.
                @Override
                public void onTimeout(ResponseParameter parameter) {
                    if (viewRef.get() != null) {
                        viewRef.get().dismissProgress();
                        viewRef.get().netWorkError();
                    }
                }

                // Progress is dismissed in this hook, since onResult never dismisses it.
                @Override
                public void onMtopResponse(RemoteContext context, Map<String, Object> extData, MtopResponse response) {
                    if (viewRef.get() != null) {
                        viewRef.get().dismissProgress();
                    }
                }
            };
            // Reset after the callback is built but before the request is sent. The callback's
            // increment then runs on the response and moves pageIndex to 2.
            pageIndex = 1;
            // refresh selects the versioned query, and loadMoreGuessModels repeats the same
            // choice.
            if (refresh) {
                QueryGuessService.queryGuessVersioned(userId, lastId, pageIndex, pageSize, callBack);
            } else {
                QueryGuessService.queryGuess(userId, lastId, pageIndex, pageSize, callBack);
            }
        }
    }

    /**
     * Requests the page at the current pageIndex using the lastId and refresh stored by the last
     * getGuessModels call. It shows no progress indicator of its own.
     */
    @Override
    public void loadMoreGuessModels() {
        if (viewRef.get() != null) {
            long userId = Long.valueOf(UserLoginInfo.getInstance().getUserId());
            CallBack callBack = new CallBack(null) {
                @Override
                public void onResult(ResponseParameter parameter) {
                    boolean isSuccess = false;
                    if (viewRef.get() != null) {
                        if (parameter != null && parameter.getMtopBaseReturn() != null && parameter.getMtopBaseReturn().getData() != null && parameter.getMtopBaseReturn().getData() instanceof QueryGuessService.QueryGuessResponseData) {
                            isSuccess = true;
                        }
                        QueryGuessService.QueryGuessResponse queryGuessResponse = null;
                        if (isSuccess) {
                            queryGuessResponse = ((QueryGuessService.QueryGuessResponseData) parameter.getMtopBaseReturn().getData()).model;
                            if (queryGuessResponse == null || queryGuessResponse.list == null) {
                                isSuccess = false;
                            }
                        }
                        if (isSuccess) {
                            List<GuessModel> guessModels = queryGuessResponse.list;
                            if (guessModels.size() > 0) {
                                Iterator<GuessModel> it = guessModels.iterator();
                                GuessModel guessModel = null;
                                while (it.hasNext()) {
                                    guessModel = it.next();
                                    if (guessModel != null) {
                                        if (guessModel.type == 0 || guessModel.type == 1 || guessModel.type == 2 || guessModel.type == 9) {
                                            guessModel.object = JSON.toJavaObject(guessModel.content, RightsDetailInfo.class);
                                        } else if (guessModel.type == 8) {
                                            guessModel.object = JSON.toJavaObject(guessModel.content, GetItemDetailResponseData.class);
                                        } else {
                                            guessModel = null;
                                        }
                                    }
                                    if (guessModel == null) {
                                        it.remove();
                                    }
                                }
                            }
                            // Unlike the first-page path, an empty filtered page makes no call
                            // here. Only the hasNext check below can notify the view.
                            if (guessModels.size() > 0) {
                                if (viewRef.get() != null) {
                                    viewRef.get().loadMoreListSuccess(queryGuessResponse);
                                }
                            }
                            if (!queryGuessResponse.hasNext) {
                                if (viewRef.get() != null) {
                                    viewRef.get().loadMoreEmpty();
                                }
                            }
                            // Each validated response moves the page on, so repeated load-mores
                            // ask for pages 2, 3 and so on.
                            pageIndex++;
                        } else {
                            if (viewRef.get() != null) {
                                viewRef.get().loadMoreListFail();
                            }
                        }
                    }
                }

                @Override
                public void onSuccessData(ResponseParameter parameter, MtopBaseReturn message) {
                    if (viewRef.get() != null) {
                        viewRef.get().loadMoreListFail();
                    }
                }

                // A timeout is reported like any other load-more failure, with no separate
                // network-error call.
                @Override
                public void onTimeout(ResponseParameter parameter) {
                    if (viewRef.get() != null) {
                        viewRef.get().loadMoreListFail();
                    }
                }

                // Calls finishLoadMore rather than dismissProgress, ending the load-more state for
                // each response that reaches this hook.
                @Override
                public void onMtopResponse(RemoteContext context, Map<String, Object> extData, MtopResponse response) {
                    if (viewRef.get() != null) {
                        viewRef.get().finishLoadMore();
                    }
                }
            };
            // Uses the refresh flag from the last getGuessModels call. Before any such call,
            // refresh is false and lastId is 0.
            if (refresh) {
                QueryGuessService.queryGuessVersioned(userId, lastId, pageIndex, pageSize, callBack);
            } else {
                QueryGuessService.queryGuess(userId, lastId, pageIndex, pageSize, callBack);
            }
        }
    }
}
