/*
 * Probes for the Google billing client class by name and returns GOOGLE_MODULE when it loads. If
 * the class is missing, or any other error occurs during the probe, it throws NullPointerException
 * with the module-missing message.
 */
package com.obraren.seahorsesdk.module.billing;

import com.obraren.seahorsesdk.R;
import com.obraren.seahorsesdk.base.utils.UtilsApi;

/**
 * 检测计费模块工具类
 */
public class BillingChecker {
	// 计费模块ID常量
	public interface BillingModuleId {
		// 谷歌计费模块
		int GOOGLE_MODULE = 0x0001;
		// 空操作计费模块
		int IMP_MODULE = 0x0002;
	}
	
	/*  检查谷歌支付版本是否可用  */
	public static int checkBillingClientAvailable() {
		// 检查GP是否可用
		try {
			try {
				Class.forName("com.android.billingclient.api.BillingClient");
				// 谷歌支付模块存在
				return BillingModuleId.GOOGLE_MODULE;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// 谷歌支付模块不存在
			throw new NullPointerException(UtilsApi.getRString(R.string.GP_Billing_Module_Null));
		} catch (Throwable throwable) {
			throw new NullPointerException(UtilsApi.getRString(R.string.GP_Billing_Module_Null));
		}
	}
}
