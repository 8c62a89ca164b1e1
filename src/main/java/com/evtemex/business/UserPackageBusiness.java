/*
 * Sends the show-package request with a single boolean flag and hands the reply to a
 * UserPackageBusinessListener, which posts the result to the given Handler.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class UserPackageBusiness extends MTopBusiness {

	public UserPackageBusiness(Handler handler, Context context) {
		super(false, true, new UserPackageBusinessListener(handler, context));
	}

	public void showPackage(boolean flag) {
		MtopTaobaoTaojieShowPackageRequest request = new MtopTaobaoTaojieShowPackageRequest();
		request.flag = flag;
		request(request, MtopTaobaoTaojieShowPackageResponse.class);
	}

}
