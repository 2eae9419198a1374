/*
 * Shortens debug logging by filling in the Google Identity extension's ID as the first LogUtil.d
 * argument.
 */
package com.elsarix.extension.googleidentity.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.googleidentity.GoogleIdentityExtension;

public class Logger
{
	public static void d( String tag, String format, Object... args )
	{
		LogUtil.d( GoogleIdentityExtension.ID, tag, format, args );
	}
}
