/*
 * ApplicationInfo copy that also keeps a reference to the instance it was copied from.
 */
package com.renrolia.ads;

import android.content.pm.ApplicationInfo;

public class CustomApplicationInfo extends ApplicationInfo
{
	ApplicationInfo	info;
	public  CustomApplicationInfo(ApplicationInfo info)
	{
		super(info);
		this.info = info;
	}
 
}
