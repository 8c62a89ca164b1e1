/*
 * Interprets a gateway reply in which the presence of an Err object alone marks failure,
 * overriding the status, error code and message accessors of BasicResponse to match. The message
 * comes from handleError, which prefers a known text for a recognized exception name, falls back
 * to the server's own message or a default text, and uses the parent's message only when there is
 * no Err. Err and Cause hold the exception details, with Cause chaining to further causes.
 */
package com.evtemex.tools.net.http.resp;

import com.evtemex.oauth.GatewayExceptionCode;
import com.evtemex.tools.GatewayUtil;
import com.evtemex.tools.StringUtil;

public class GatewayBasicResponse extends BasicResponse {

    /**
     * 这个是网关的请求ID
     */
    private String callId;

    /**
     * 是否有异常
     */
    private Err err;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public Err getErr() {
        return err;
    }

    public void setErr(Err err) {
        this.err = err;
    }

    @Override
    public boolean isServerInterfaceReturnFailed() {
        return getErr() != null;
    }

    @Deprecated
    public boolean isSuccessful() {
        return getErr() == null;
    }

    @Deprecated
    public int getStatusCode() {
        // Derives an HTTP-like status from err alone: 400 with an error, 200 without.
        return getErr() != null ? 400 : 200;
    }

    public int getErrCode() {
        // With an error the code is 32551 whatever the parent holds; without one the parent's code
        // is returned.
        return getErr() != null ? 32551 : super.getErrCode();
    }

    public String getErrMsg() {
        return handleError();
    }

    public boolean isAccessSuccessfull() {
        // Goes through getErrCode, so any reply carrying an Err returns false here.
        return getErrCode() == 32544;
    }

    @Deprecated
    public String getDescription() {
        return getErrMsg();
    }

    private String handleError() {
        String errorMsg = "";
        if (getErr() != null) {
            Err err = getErr();
            //判断当前异常名称是不是非法
            if (StringUtil.isBlank(err.getName()) || !GatewayUtil.getServerExceptionNameMsg().containsKey(err.getName())) {
                if (!(StringUtil.isBlank(err.getMsg()))) {
                    errorMsg = err.getMsg();
                } else {
                    //获取非法异常返回的提示描述
                    errorMsg = GatewayUtil.getExceptionMsg(GatewayExceptionCode.L00006.toString());
                }
            } else {
                //合法异常，从集合中获取异常描述
                errorMsg = GatewayUtil.getServerExceptionNameMsg().get(err.getName());
                // A recognized text containing the L00008 token has it replaced by a newline and
                // the call ID, so the message carries the gateway request ID; with a blank call ID
                // the token stays in the text.
                if (errorMsg.contains(GatewayExceptionCode.L00008.toString()) && StringUtil.isNotBlank(getCallId())) {
                    errorMsg = errorMsg.replace(GatewayExceptionCode.L00008.toString(), "\n" + getCallId());
                }
            }
        } else if (!StringUtil.isBlank(super.getErrMsg())) {
            errorMsg = super.getErrMsg();
        }
        return errorMsg;
    }

    public static class Err {
        private String msg;

        private String name;

        private String stack;

        private Cause cause;

        /**
         * 错误异常时的object字段
         */
        private Object datail;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStack() {
            return stack;
        }

        public void setStack(String stack) {
            this.stack = stack;
        }

        public Cause getCause() {
            return cause;
        }

        public void setCause(Cause cause) {
            this.cause = cause;
        }

        public Object getDatail() {
            return datail;
        }

        public void setDatail(Object datail) {
            this.datail = datail;
        }
    }

    public static class Cause {
        private String msg;

        private String name;

        private String stack;

        /**
         * Points to the next cause, forming a chain that ends at null.
         */
        private Cause cause;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStack() {
            return stack;
        }

        public void setStack(String stack) {
            this.stack = stack;
        }

        public Cause getCause() {
            return cause;
        }

        public void setCause(Cause cause) {
            this.cause = cause;
        }
    }
}
