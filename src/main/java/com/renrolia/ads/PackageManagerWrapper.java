package com.renrolia.ads;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Forwards every PackageManager call to the delegate unchanged, with one exception:
 * getApplicationInfo wraps its result in a CustomApplicationInfo. The class and all its methods
 * are final, so no subclass can alter this forwarding.
 */
public final class PackageManagerWrapper extends PackageManager {
	/**
	 * This field is package-private and not final, so code in this package can swap the target
	 * after construction. Each call reads the field at call time.
	 */
	PackageManager delegate;
	
	/**
	 * There is no null check here. A null delegate fails with NullPointerException on the first
	 * forwarded call, not at construction.
	 */
	public PackageManagerWrapper(PackageManager delegate) {this.delegate = delegate;}
	public final void addPackageToPreferred(String p0) {delegate.addPackageToPreferred(p0);}
	public final boolean addPermission(PermissionInfo p0) {return delegate.addPermission(p0);}
	public final boolean addPermissionAsync(PermissionInfo p0) {return delegate.addPermissionAsync(p0);}
	public final void addPreferredActivity(IntentFilter p0, int p1, ComponentName[] p2, ComponentName p3) {delegate.addPreferredActivity(p0, p1, p2, p3);}
	public final String[] canonicalToCurrentPackageNames(String[] p0) {return delegate.canonicalToCurrentPackageNames(p0);}
	public final int checkPermission(String p0, String p1) {return delegate.checkPermission(p0, p1);}
	public final int checkSignatures(int p0, int p1) {return delegate.checkSignatures(p0, p1);}
	public final int checkSignatures(String p0, String p1) {return delegate.checkSignatures(p0, p1);}
	public final void clearPackagePreferredActivities(String p0) {delegate.clearPackagePreferredActivities(p0);}
	public final String[] currentToCanonicalPackageNames(String[] p0) {return delegate.currentToCanonicalPackageNames(p0);}
	public final void extendVerificationTimeout(int p0, int p1, long p2) {delegate.extendVerificationTimeout(p0, p1, p2);}
	public final Drawable getActivityIcon(ComponentName p0) throws NameNotFoundException {return delegate.getActivityIcon(p0);}
	public final Drawable getActivityIcon(Intent p0) throws NameNotFoundException {return delegate.getActivityIcon(p0);}
	public final ActivityInfo getActivityInfo(ComponentName p0, int p1) throws NameNotFoundException {return delegate.getActivityInfo(p0, p1);}
	public final Drawable getActivityLogo(ComponentName p0) throws NameNotFoundException {return delegate.getActivityLogo(p0);}
	public final Drawable getActivityLogo(Intent p0) throws NameNotFoundException {return delegate.getActivityLogo(p0);}
	/**
	 * Raw List return types still override the platform's generic methods. The elements are
	 * exactly what the delegate returns.
	 */
	public final List getAllPermissionGroups(int p0) {return delegate.getAllPermissionGroups(p0);}
	public final int getApplicationEnabledSetting(String p0) {return delegate.getApplicationEnabledSetting(p0);}
	public final Drawable getApplicationIcon(ApplicationInfo p0) {return delegate.getApplicationIcon(p0);}
	public final Drawable getApplicationIcon(String p0) throws NameNotFoundException {
		return delegate.getApplicationIcon(p0);
	}
	public final ApplicationInfo getApplicationInfo(String p0, int p1) throws NameNotFoundException {
		// This is the only method that changes a result. The delegate's ApplicationInfo is passed
		// to CustomApplicationInfo, and that object is returned instead. NameNotFoundException
		// from the delegate propagates before any wrapping, so no wrapper is built for a missing
		// package.
		return new CustomApplicationInfo(delegate.getApplicationInfo(p0, p1));
	}
	public final CharSequence getApplicationLabel(ApplicationInfo p0) {return delegate.getApplicationLabel(p0);}
	public final Drawable getApplicationLogo(ApplicationInfo p0) {return delegate.getApplicationLogo(p0);}
	public final Drawable getApplicationLogo(String p0) throws NameNotFoundException {return delegate.getApplicationLogo(p0);}
	public final int getComponentEnabledSetting(ComponentName p0) {return delegate.getComponentEnabledSetting(p0);}
	public final Drawable getDefaultActivityIcon() {
		return delegate.getDefaultActivityIcon();
	}
	public final Drawable getDrawable(String p0, int p1, ApplicationInfo p2) {return delegate.getDrawable(p0, p1, p2);}
	public final List getInstalledApplications(int p0) {
		return delegate.getInstalledApplications(p0);
	}
	public final List getInstalledPackages(int p0) {return delegate.getInstalledPackages(p0);}
	public final String getInstallerPackageName(String p0) {return delegate.getInstallerPackageName(p0);}
	public final InstrumentationInfo getInstrumentationInfo(ComponentName p0, int p1) throws NameNotFoundException {return delegate.getInstrumentationInfo(p0, p1);}
	public final Intent getLaunchIntentForPackage(String p0) {return delegate.getLaunchIntentForPackage(p0);}
	public final String getNameForUid(int p0) {return delegate.getNameForUid(p0);}
	public final int[] getPackageGids(String p0) throws NameNotFoundException {return delegate.getPackageGids(p0);}
	public final PackageInfo getPackageInfo(String p0, int p1) throws NameNotFoundException {
		return delegate.getPackageInfo(p0, p1);
	}
	public final String[] getPackagesForUid(int p0) {return delegate.getPackagesForUid(p0);}
	public final List getPackagesHoldingPermissions(String[] p0, int p1) {
		return delegate.getPackagesHoldingPermissions(p0, p1);
	}
	public final PermissionGroupInfo getPermissionGroupInfo(String p0, int p1) throws NameNotFoundException {
		return delegate.getPermissionGroupInfo(p0, p1);
	}
	public final PermissionInfo getPermissionInfo(String p0, int p1) throws NameNotFoundException {
		return delegate.getPermissionInfo(p0, p1);
	}
	/**
	 * The two lists are output parameters filled by the delegate. The returned count is passed
	 * back unchanged.
	 */
	public final int getPreferredActivities(List p0, List p1, String p2) {
		return delegate.getPreferredActivities(p0, p1, p2);
	}
	public final List getPreferredPackages(int p0) {return delegate.getPreferredPackages(p0);}
	public final ProviderInfo getProviderInfo(ComponentName p0, int p1) throws NameNotFoundException {return delegate.getProviderInfo(p0, p1);}
	public final ActivityInfo getReceiverInfo(ComponentName p0, int p1) throws NameNotFoundException {return delegate.getReceiverInfo(p0, p1);}
	public final Resources getResourcesForActivity(ComponentName p0) throws NameNotFoundException {
		return delegate.getResourcesForActivity(p0);
	}
	public final Resources getResourcesForApplication(ApplicationInfo p0) throws NameNotFoundException {
		return delegate.getResourcesForApplication(p0);
	}
	public final Resources getResourcesForApplication(String p0) throws NameNotFoundException {
		return delegate.getResourcesForApplication(p0);
	}
	public final ServiceInfo getServiceInfo(ComponentName p0, int p1) throws NameNotFoundException {return delegate.getServiceInfo(p0, p1);}
	public final FeatureInfo[] getSystemAvailableFeatures() {return delegate.getSystemAvailableFeatures();}
	public final String[] getSystemSharedLibraryNames() {return delegate.getSystemSharedLibraryNames();}
	public final CharSequence getText(String p0, int p1, ApplicationInfo p2) {return delegate.getText(p0, p1, p2);}
	public final XmlResourceParser getXml(String p0, int p1, ApplicationInfo p2) {return delegate.getXml(p0, p1, p2);}
	public final boolean hasSystemFeature(String p0) {return delegate.hasSystemFeature(p0);}
	public final boolean isSafeMode() {return delegate.isSafeMode();}
	public final List queryBroadcastReceivers(Intent p0, int p1) {return delegate.queryBroadcastReceivers(p0, p1);}
	public final List queryContentProviders(String p0, int p1, int p2) {
		return delegate.queryContentProviders(p0, p1, p2);
	}
	public final List queryInstrumentation(String p0, int p1) {return delegate.queryInstrumentation(p0, p1);}
	public final List queryIntentActivities(Intent p0, int p1){
		return delegate.queryIntentActivities(p0, p1);
	}
	public final List queryIntentActivityOptions(ComponentName p0, Intent[] p1, Intent p2, int p3) 
	{
		return delegate.queryIntentActivityOptions(p0, p1, p2, p3);
	}
	public final List queryIntentServices(Intent p0, int p1) 
	{
		return delegate.queryIntentServices(p0, p1);
	}
	public final List queryPermissionsByGroup(String p0, int p1) throws NameNotFoundException 
	{
		return delegate.queryPermissionsByGroup(p0, p1);
	}
	public final void removePackageFromPreferred(String p0) {delegate.removePackageFromPreferred(p0);}
	public final void removePermission(String p0) {delegate.removePermission(p0);}
	public final ResolveInfo resolveActivity(Intent p0, int p1) {
		return delegate.resolveActivity(p0, p1);
	}
	public final ProviderInfo resolveContentProvider(String p0, int p1) 
	{
		return delegate.resolveContentProvider(p0, p1);
	}
	public final ResolveInfo resolveService(Intent p0, int p1) 
	{  
		return delegate.resolveService(p0, p1);
	}
	/**
	 * State-changing calls go straight to the delegate. The wrapper keeps no state of its own, so
	 * later reads reflect only the delegate.
	 */
	public final void setApplicationEnabledSetting(String p0, int p1, int p2) {delegate.setApplicationEnabledSetting(p0, p1, p2);}
	public final void setComponentEnabledSetting(ComponentName p0, int p1, int p2) {delegate.setComponentEnabledSetting(p0, p1, p2);}
	public final void setInstallerPackageName(String p0, String p1) {delegate.setInstallerPackageName(p0, p1);}
	public final void verifyPendingInstall(int p0, int p1) {delegate.verifyPendingInstall(p0, p1);}	
}
