/*
 * Runs one request in the background through DataServer.getData and reports to a Handler with
 * numeric what codes. One message goes out before execution when the request shows loading, one
 * carries the response when done, and one on cancel. If getData throws anything, a new instance of
 * the response class with an error code stands in for the result.
 */
package com.evtemex.tools.net;

import android.os.Handler;
import android.os.Message;

import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.http.resp.AbstractRequest;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.net.http.taskengine.AbstractAsyncWorker;

/**
 * 异步加载返回json字符串的内容
 * 
 */
public class AsyncDataServer<T extends BasicResponse> extends AbstractAsyncWorker {
	private final String TAG = "AsyncDataServer";
	private AbstractRequest mBasicRequest;
	private Handler mHandler = null;
	/**
	 * Used both to parse the reply and, on error, to build an empty instance by reflection, which
	 * needs an accessible no-argument constructor.
	 */
	private Class<T> mClass;

	/**
	 * 构造函数
	 * 
	 * @param req_p
	 *            :请求
	 * @param class_p
	 *            :返回数据的类型
	 * @param handler_p
	 *            :操作结果回调
	 */
	public AsyncDataServer(AbstractRequest req_p, final Class<T> class_p, final Handler handler_p) {
		this.mHandler = handler_p;
		this.mBasicRequest = req_p;
		this.mClass = class_p;
	}

	private void sendMessage(final int what_p) {
		sendMessage(what_p, 0, 0, null);
	}

	private void sendMessage(final int what_p, final Object obj_p) {
		sendMessage(what_p, 0, 0, obj_p);
	}

	private void sendMessage(final int what_p, final int arg1_p, final int arg2_p, final Object obj_p) {
		// With no handler every send is dropped; obtainMessage targets the message at that
		// handler.
		if (this.mHandler != null) {
			Message message = this.mHandler.obtainMessage(what_p, arg1_p, arg2_p);
			message.obj = obj_p;
			this.mHandler.sendMessage(message);
		}
	}

	@Override
	protected void doInBackground() {
		BasicResponse bean = null;
		try {
			bean = DataServer.getData(this.mBasicRequest, this.mClass);
		} catch (Throwable t) {
			if (t != null) {
				YTLog.e(t.getMessage());
			}

			try {
				bean = this.mClass.newInstance();
			} catch (Exception ex) {

			}
			// 出错时返回带错误码的空结果
			bean.setErrCode(32544);
		}

		// 加载完成
		this.sendMessage(32513, bean);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The start message is sent only when the request asks for a loading indicator.
		if (this.mBasicRequest.isShowLoadding()) {
			// 开始加载
			this.sendMessage(32512);
		}
	}

	@Override
	protected void cancelInBackground() {
		super.cancelInBackground();
		// 取消加载
		this.sendMessage(32514);
	}
}
