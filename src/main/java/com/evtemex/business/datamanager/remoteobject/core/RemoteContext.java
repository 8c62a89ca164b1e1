/*
 * Per-request state passed through a handler: the input, params, grouping key and callback,
 * together with the handler bound to it, free-form attributes and extras, a private ClientInfo
 * copy and a list of errors. Errors are normalised to RemoteObjectException so that callers read a
 * single type through getErrors.
 */
package com.evtemex.business.datamanager.remoteobject.core;

import com.evtemex.business.datamanager.remoteobject.exception.RemoteObjectException;
import com.evtemex.business.datamanager.remoteobject.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteContext<I, P, C extends RemoteCallback> {

    private I input;
    private P params;

    private String key;

    /**
     * 异步回调
     */
    private C callback;
    /**
     * Set by BaseHandler when the request is bound, and used by cancelContexts to find which
     * handler cancels it.
     */
    protected BaseHandler handler;

    /**
     * 此字段仅供BaseHandler实现子类使用
     */
    protected Object attachment;

    /**
     * 属性，用户想塞点什么就塞点什么吧
     */
    private Map<String, Object> attributes = new HashMap<String, Object>();

    /**
     * 额外数据，由业务使用
     */
    private Map<String, Object> extras = new HashMap<String, Object>();

    /**
     * Taken at construction, so later changes to the singleton do not affect an existing context.
     */
    private ClientInfo clientInfo = ClientInfo.getInstance().copy();

    /**
     * Starts with capacity 1, since most requests record at most one error.
     */
    private List<RemoteObjectException> errors = new ArrayList<RemoteObjectException>(1);

    /**
     * 添加异常信息
     *
     * @param msg
     */
    public void addError(String msg) {
        // Null or empty messages are ignored.
        if (!StringUtil.isEmpty(msg)) {
            errors.add(new RemoteObjectException(msg));
        }
    }

    /**
     * 添加异常信息
     *
     * @param error
     */
    public void addError(Exception error) {
        if (error != null) {
            // RemoteObjectException instances are stored as they are; any other exception is
            // wrapped so the list keeps a single type.
            if (error instanceof RemoteObjectException) {
                errors.add((RemoteObjectException) error);
            } else {
                errors.add(new RemoteObjectException(error));
            }
        }
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * 此方法只能在ctx直接包含HasHandler的input情况下使用，否者请调用 handler.request(ctx);
     */
    public void sendRequest() {
        // Does nothing when the input is not a HasHandler or names no handler, so no callback
        // fires in that case.
        if (null != input && input instanceof HasHandler) {
            BaseHandler handler = ((HasHandler) input).requestHandler();
            if(handler != null){
                handler.request(this);
            }
        }
    }

    public C getCallback() {
        return callback;
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public List<RemoteObjectException> getErrors() {
        return errors;
    }

    public void setErrors(List<RemoteObjectException> errors) {
        // Replaces the list itself; addError then writes into the list passed here.
        this.errors = errors;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
    }

    public I getInput() {
        return input;
    }

    public void setInput(I input) {
        this.input = input;
    }

    public BaseHandler getHandler() {
        return handler;
    }

    public void setHandler(BaseHandler handler) {
        this.handler = handler;
    }

    public Object getAttachment() {
        return attachment;
    }

    public void setAttachment(Object attachment) {
        this.attachment = attachment;
    }

    public P getParams() {
        return params;
    }

    public void setParams(P params) {
        this.params = params;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }
}
