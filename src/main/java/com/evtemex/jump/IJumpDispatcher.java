package com.evtemex.jump;

import com.evtemex.BaseActivity;
import com.evtemex.jump.bean.CheckResult;
import com.evtemex.jump.bean.JumpURI;

/**
 * 功能：Jump分发中心
 * 
 */
public interface IJumpDispatcher {
	/**
	 * 客户端内部跳转，分发事件
	 * @param context 当前操作activity环境
	 * @param jumpUri 跳转标志
	 * @return 错误码，无错码时返回0
	 */
	public int dispatch(BaseActivity context,JumpURI jumpUri);
	
	/**
	 * 判断跳转的目的地信息，是否需要登录，是否有参数缺失
	 */
	public CheckResult checkJump(JumpURI jumpUri);
}
