package com.renrolia.ads;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstrumentationInfo;
import android.content.pm.KeySet;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.VerifierDeviceIdentity;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.UserHandle;
import android.os.storage.VolumeInfo;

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
	public final void addCrossProfileIntentFilter(IntentFilter p0, int p1, int p2, int p3) {delegate.addCrossProfileIntentFilter(p0, p1, p2, p3);}
	public final void addOnPermissionsChangeListener(OnPermissionsChangedListener p0) {delegate.addOnPermissionsChangeListener(p0);}
	public final void addPackageToPreferred(String p0) {delegate.addPackageToPreferred(p0);}
	public final boolean addPermission(PermissionInfo p0) {return delegate.addPermission(p0);}
	public final boolean addPermissionAsync(PermissionInfo p0) {return delegate.addPermissionAsync(p0);}
	public final void addPreferredActivity(IntentFilter p0, int p1, ComponentName[] p2, ComponentName p3) {delegate.addPreferredActivity(p0, p1, p2, p3);}
	public final boolean arePermissionsIndividuallyControlled() {return delegate.arePermissionsIndividuallyControlled();}
	public final boolean canRequestPackageInstalls() {return delegate.canRequestPackageInstalls();}
	public final String[] canonicalToCurrentPackageNames(String[] p0) {return delegate.canonicalToCurrentPackageNames(p0);}
	public final int checkPermission(String p0, String p1) {return delegate.checkPermission(p0, p1);}
	public final int checkSignatures(int p0, int p1) {return delegate.checkSignatures(p0, p1);}
	public final int checkSignatures(String p0, String p1) {return delegate.checkSignatures(p0, p1);}
	public final void clearApplicationUserData(String p0, IPackageDataObserver p1) {delegate.clearApplicationUserData(p0, p1);}
	public final void clearCrossProfileIntentFilters(int p0) {delegate.clearCrossProfileIntentFilters(p0);}
	public final void clearInstantAppCookie() {delegate.clearInstantAppCookie();}
	public final void clearPackagePreferredActivities(String p0) {delegate.clearPackagePreferredActivities(p0);}
	public final String[] currentToCanonicalPackageNames(String[] p0) {return delegate.currentToCanonicalPackageNames(p0);}
	public final void deleteApplicationCacheFiles(String p0, IPackageDataObserver p1) {delegate.deleteApplicationCacheFiles(p0, p1);}
	public final void deleteApplicationCacheFilesAsUser(String p0, int p1, IPackageDataObserver p2) {delegate.deleteApplicationCacheFilesAsUser(p0, p1, p2);}
	public final void deletePackage(String p0, IPackageDeleteObserver p1, int p2) {delegate.deletePackage(p0, p1, p2);}
	public final void deletePackageAsUser(String p0, IPackageDeleteObserver p1, int p2, int p3) {delegate.deletePackageAsUser(p0, p1, p2, p3);}
	public final void extendVerificationTimeout(int p0, int p1, long p2) {delegate.extendVerificationTimeout(p0, p1, p2);}
	public final void flushPackageRestrictionsAsUser(int p0) {delegate.flushPackageRestrictionsAsUser(p0);}
	public final void freeStorage(String p0, long p1, IntentSender p2) {delegate.freeStorage(p0, p1, p2);}
	public final void freeStorageAndNotify(String p0, long p1, IPackageDataObserver p2) {delegate.freeStorageAndNotify(p0, p1, p2);}
	public final Drawable getActivityBanner(ComponentName p0) throws NameNotFoundException {return delegate.getActivityBanner(p0);}
	public final Drawable getActivityBanner(Intent p0) throws NameNotFoundException {return delegate.getActivityBanner(p0);}
	public final Drawable getActivityIcon(ComponentName p0) throws NameNotFoundException {return delegate.getActivityIcon(p0);}
	public final Drawable getActivityIcon(Intent p0) throws NameNotFoundException {return delegate.getActivityIcon(p0);}
	public final ActivityInfo getActivityInfo(ComponentName p0, int p1) throws NameNotFoundException {return delegate.getActivityInfo(p0, p1);}
	public final Drawable getActivityLogo(ComponentName p0) throws NameNotFoundException {return delegate.getActivityLogo(p0);}
	public final Drawable getActivityLogo(Intent p0) throws NameNotFoundException {return delegate.getActivityLogo(p0);}
	public final List getAllIntentFilters(String p0) {return delegate.getAllIntentFilters(p0);}
	/**
	 * Raw List return types still override the platform's generic methods. The elements are
	 * exactly what the delegate returns.
	 */
	public final List getAllPermissionGroups(int p0) {return delegate.getAllPermissionGroups(p0);}
	public final Drawable getApplicationBanner(ApplicationInfo p0) {return delegate.getApplicationBanner(p0);}
	public final Drawable getApplicationBanner(String p0) throws NameNotFoundException {return delegate.getApplicationBanner(p0);}
	public final int getApplicationEnabledSetting(String p0) {return delegate.getApplicationEnabledSetting(p0);}
	public final boolean getApplicationHiddenSettingAsUser(String p0, UserHandle p1) {return delegate.getApplicationHiddenSettingAsUser(p0, p1);}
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
	public final ApplicationInfo getApplicationInfoAsUser(String p0, int p1, int p2) throws NameNotFoundException {return delegate.getApplicationInfoAsUser(p0, p1, p2);}
	public final CharSequence getApplicationLabel(ApplicationInfo p0) {return delegate.getApplicationLabel(p0);}
	public final Drawable getApplicationLogo(ApplicationInfo p0) {return delegate.getApplicationLogo(p0);}
	public final Drawable getApplicationLogo(String p0) throws NameNotFoundException {return delegate.getApplicationLogo(p0);}
	public final Intent getCarLaunchIntentForPackage(String p0) {return delegate.getCarLaunchIntentForPackage(p0);}
	public final ChangedPackages getChangedPackages(int p0) {return delegate.getChangedPackages(p0);}
	public final int getComponentEnabledSetting(ComponentName p0) {return delegate.getComponentEnabledSetting(p0);}
	public final Drawable getDefaultActivityIcon() {
		return delegate.getDefaultActivityIcon();
	}
	public final String getDefaultBrowserPackageNameAsUser(int p0) {return delegate.getDefaultBrowserPackageNameAsUser(p0);}
	public final Drawable getDrawable(String p0, int p1, ApplicationInfo p2) {return delegate.getDrawable(p0, p1, p2);}
	public final ComponentName getHomeActivities(List p0) {return delegate.getHomeActivities(p0);}
	public final int getInstallReason(String p0, UserHandle p1) {return delegate.getInstallReason(p0, p1);}
	public final List getInstalledApplications(int p0) {
		return delegate.getInstalledApplications(p0);
	}
	public final List getInstalledApplicationsAsUser(int p0, int p1) {return delegate.getInstalledApplicationsAsUser(p0, p1);}
	public final List getInstalledPackages(int p0) {return delegate.getInstalledPackages(p0);}
	public final List getInstalledPackagesAsUser(int p0, int p1) {return delegate.getInstalledPackagesAsUser(p0, p1);}
	public final String getInstallerPackageName(String p0) {return delegate.getInstallerPackageName(p0);}
	public final String getInstantAppAndroidId(String p0, UserHandle p1) {return delegate.getInstantAppAndroidId(p0, p1);}
	public final byte[] getInstantAppCookie() {return delegate.getInstantAppCookie();}
	public final int getInstantAppCookieMaxBytes() {return delegate.getInstantAppCookieMaxBytes();}
	public final int getInstantAppCookieMaxSize() {return delegate.getInstantAppCookieMaxSize();}
	public final Drawable getInstantAppIcon(String p0) {return delegate.getInstantAppIcon(p0);}
	public final ComponentName getInstantAppInstallerComponent() {return delegate.getInstantAppInstallerComponent();}
	public final ComponentName getInstantAppResolverSettingsComponent() {return delegate.getInstantAppResolverSettingsComponent();}
	public final List getInstantApps() {return delegate.getInstantApps();}
	public final InstrumentationInfo getInstrumentationInfo(ComponentName p0, int p1) throws NameNotFoundException {return delegate.getInstrumentationInfo(p0, p1);}
	public final List getIntentFilterVerifications(String p0) {return delegate.getIntentFilterVerifications(p0);}
	public final int getIntentVerificationStatusAsUser(String p0, int p1) {return delegate.getIntentVerificationStatusAsUser(p0, p1);}
	public final KeySet getKeySetByAlias(String p0, String p1) {return delegate.getKeySetByAlias(p0, p1);}
	public final Intent getLaunchIntentForPackage(String p0) {return delegate.getLaunchIntentForPackage(p0);}
	public final Intent getLeanbackLaunchIntentForPackage(String p0) {return delegate.getLeanbackLaunchIntentForPackage(p0);}
	public final int getMoveStatus(int p0) {return delegate.getMoveStatus(p0);}
	public final String getNameForUid(int p0) {return delegate.getNameForUid(p0);}
	public final String[] getNamesForUids(int[] p0) {return delegate.getNamesForUids(p0);}
	public final List getPackageCandidateVolumes(ApplicationInfo p0) {return delegate.getPackageCandidateVolumes(p0);}
	public final VolumeInfo getPackageCurrentVolume(ApplicationInfo p0) {return delegate.getPackageCurrentVolume(p0);}
	public final int[] getPackageGids(String p0) throws NameNotFoundException {return delegate.getPackageGids(p0);}
	public final int[] getPackageGids(String p0, int p1) throws NameNotFoundException {return delegate.getPackageGids(p0, p1);}
	public final PackageInfo getPackageInfo(String p0, int p1) throws NameNotFoundException {
		return delegate.getPackageInfo(p0, p1);
	}
	public final PackageInfo getPackageInfo(VersionedPackage p0, int p1) throws NameNotFoundException {return delegate.getPackageInfo(p0, p1);}
	public final PackageInfo getPackageInfoAsUser(String p0, int p1, int p2) throws NameNotFoundException {return delegate.getPackageInfoAsUser(p0, p1, p2);}
	public final PackageInstaller getPackageInstaller() {return delegate.getPackageInstaller();}
	public final void getPackageSizeInfoAsUser(String p0, int p1, IPackageStatsObserver p2) {delegate.getPackageSizeInfoAsUser(p0, p1, p2);}
	public final int getPackageUid(String p0, int p1) throws NameNotFoundException {return delegate.getPackageUid(p0, p1);}
	public final int getPackageUidAsUser(String p0, int p1) throws NameNotFoundException {return delegate.getPackageUidAsUser(p0, p1);}
	public final int getPackageUidAsUser(String p0, int p1, int p2) throws NameNotFoundException {return delegate.getPackageUidAsUser(p0, p1, p2);}
	public final String[] getPackagesForUid(int p0) {return delegate.getPackagesForUid(p0);}
	public final List getPackagesHoldingPermissions(String[] p0, int p1) {
		return delegate.getPackagesHoldingPermissions(p0, p1);
	}
	public final int getPermissionFlags(String p0, String p1, UserHandle p2) {return delegate.getPermissionFlags(p0, p1, p2);}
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
	public final List getPrimaryStorageCandidateVolumes() {return delegate.getPrimaryStorageCandidateVolumes();}
	public final VolumeInfo getPrimaryStorageCurrentVolume() {return delegate.getPrimaryStorageCurrentVolume();}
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
	public final Resources getResourcesForApplicationAsUser(String p0, int p1) throws NameNotFoundException {return delegate.getResourcesForApplicationAsUser(p0, p1);}
	public final ServiceInfo getServiceInfo(ComponentName p0, int p1) throws NameNotFoundException {return delegate.getServiceInfo(p0, p1);}
	public final String getServicesSystemSharedLibraryPackageName() {return delegate.getServicesSystemSharedLibraryPackageName();}
	public final List getSharedLibraries(int p0) {return delegate.getSharedLibraries(p0);}
	public final List getSharedLibrariesAsUser(int p0, int p1) {return delegate.getSharedLibrariesAsUser(p0, p1);}
	public final String getSharedSystemSharedLibraryPackageName() {return delegate.getSharedSystemSharedLibraryPackageName();}
	public final KeySet getSigningKeySet(String p0) {return delegate.getSigningKeySet(p0);}
	public final FeatureInfo[] getSystemAvailableFeatures() {return delegate.getSystemAvailableFeatures();}
	public final String[] getSystemSharedLibraryNames() {return delegate.getSystemSharedLibraryNames();}
	public final CharSequence getText(String p0, int p1, ApplicationInfo p2) {return delegate.getText(p0, p1, p2);}
	public final int getUidForSharedUser(String p0) throws NameNotFoundException {return delegate.getUidForSharedUser(p0);}
	public final Drawable getUserBadgeForDensity(UserHandle p0, int p1) {return delegate.getUserBadgeForDensity(p0, p1);}
	public final Drawable getUserBadgeForDensityNoBackground(UserHandle p0, int p1) {return delegate.getUserBadgeForDensityNoBackground(p0, p1);}
	public final Drawable getUserBadgedDrawableForDensity(Drawable p0, UserHandle p1, Rect p2, int p3) {return delegate.getUserBadgedDrawableForDensity(p0, p1, p2, p3);}
	public final Drawable getUserBadgedIcon(Drawable p0, UserHandle p1) {return delegate.getUserBadgedIcon(p0, p1);}
	public final CharSequence getUserBadgedLabel(CharSequence p0, UserHandle p1) {return delegate.getUserBadgedLabel(p0, p1);}
	public final VerifierDeviceIdentity getVerifierDeviceIdentity() {return delegate.getVerifierDeviceIdentity();}
	public final XmlResourceParser getXml(String p0, int p1, ApplicationInfo p2) {return delegate.getXml(p0, p1, p2);}
	public final void grantRuntimePermission(String p0, String p1, UserHandle p2) {delegate.grantRuntimePermission(p0, p1, p2);}
	public final boolean hasSystemFeature(String p0) {return delegate.hasSystemFeature(p0);}
	public final boolean hasSystemFeature(String p0, int p1) {return delegate.hasSystemFeature(p0, p1);}
	public final int installExistingPackage(String p0) throws NameNotFoundException {return delegate.installExistingPackage(p0);}
	public final int installExistingPackage(String p0, int p1) throws NameNotFoundException {return delegate.installExistingPackage(p0, p1);}
	public final int installExistingPackageAsUser(String p0, int p1) throws NameNotFoundException {return delegate.installExistingPackageAsUser(p0, p1);}
	public final boolean isInstantApp() {return delegate.isInstantApp();}
	public final boolean isInstantApp(String p0) {return delegate.isInstantApp(p0);}
	public final boolean isPackageAvailable(String p0) {return delegate.isPackageAvailable(p0);}
	public final boolean isPackageSuspendedForUser(String p0, int p1) {return delegate.isPackageSuspendedForUser(p0, p1);}
	public final boolean isPermissionRevokedByPolicy(String p0, String p1) {return delegate.isPermissionRevokedByPolicy(p0, p1);}
	public final boolean isSafeMode() {return delegate.isSafeMode();}
	public final boolean isSignedBy(String p0, KeySet p1) {return delegate.isSignedBy(p0, p1);}
	public final boolean isSignedByExactly(String p0, KeySet p1) {return delegate.isSignedByExactly(p0, p1);}
	public final boolean isUpgrade() {return delegate.isUpgrade();}
	public final boolean isWirelessConsentModeEnabled() {return delegate.isWirelessConsentModeEnabled();}
	public final Drawable loadItemIcon(PackageItemInfo p0, ApplicationInfo p1) {return delegate.loadItemIcon(p0, p1);}
	public final Drawable loadUnbadgedItemIcon(PackageItemInfo p0, ApplicationInfo p1) {return delegate.loadUnbadgedItemIcon(p0, p1);}
	public final int movePackage(String p0, VolumeInfo p1) {return delegate.movePackage(p0, p1);}
	public final int movePrimaryStorage(VolumeInfo p0) {return delegate.movePrimaryStorage(p0);}
	public final List queryBroadcastReceivers(Intent p0, int p1) {return delegate.queryBroadcastReceivers(p0, p1);}
	public final List queryBroadcastReceiversAsUser(Intent p0, int p1, int p2) {return delegate.queryBroadcastReceiversAsUser(p0, p1, p2);}
	public final List queryContentProviders(String p0, int p1, int p2) {
		return delegate.queryContentProviders(p0, p1, p2);
	}
	public final List queryInstrumentation(String p0, int p1) {return delegate.queryInstrumentation(p0, p1);}
	public final List queryIntentActivities(Intent p0, int p1){
		return delegate.queryIntentActivities(p0, p1);
	}
	public final List queryIntentActivitiesAsUser(Intent p0, int p1, int p2) {return delegate.queryIntentActivitiesAsUser(p0, p1, p2);}
	public final List queryIntentActivityOptions(ComponentName p0, Intent[] p1, Intent p2, int p3) 
	{
		return delegate.queryIntentActivityOptions(p0, p1, p2, p3);
	}
	public final List queryIntentContentProviders(Intent p0, int p1) {return delegate.queryIntentContentProviders(p0, p1);}
	public final List queryIntentContentProvidersAsUser(Intent p0, int p1, int p2) {return delegate.queryIntentContentProvidersAsUser(p0, p1, p2);}
	public final List queryIntentServices(Intent p0, int p1) 
	{
		return delegate.queryIntentServices(p0, p1);
	}
	public final List queryIntentServicesAsUser(Intent p0, int p1, int p2) {return delegate.queryIntentServicesAsUser(p0, p1, p2);}
	public final List queryPermissionsByGroup(String p0, int p1) throws NameNotFoundException 
	{
		return delegate.queryPermissionsByGroup(p0, p1);
	}
	public final void registerDexModule(String p0, DexModuleRegisterCallback p1) {delegate.registerDexModule(p0, p1);}
	public final void registerMoveCallback(MoveCallback p0, Handler p1) {delegate.registerMoveCallback(p0, p1);}
	public final void removeOnPermissionsChangeListener(OnPermissionsChangedListener p0) {delegate.removeOnPermissionsChangeListener(p0);}
	public final void removePackageFromPreferred(String p0) {delegate.removePackageFromPreferred(p0);}
	public final void removePermission(String p0) {delegate.removePermission(p0);}
	public final void replacePreferredActivity(IntentFilter p0, int p1, ComponentName[] p2, ComponentName p3) {delegate.replacePreferredActivity(p0, p1, p2, p3);}
	public final ResolveInfo resolveActivity(Intent p0, int p1) {
		return delegate.resolveActivity(p0, p1);
	}
	public final ResolveInfo resolveActivityAsUser(Intent p0, int p1, int p2) {return delegate.resolveActivityAsUser(p0, p1, p2);}
	public final ProviderInfo resolveContentProvider(String p0, int p1) 
	{
		return delegate.resolveContentProvider(p0, p1);
	}
	public final ProviderInfo resolveContentProviderAsUser(String p0, int p1, int p2) {return delegate.resolveContentProviderAsUser(p0, p1, p2);}
	public final ResolveInfo resolveService(Intent p0, int p1) 
	{  
		return delegate.resolveService(p0, p1);
	}
	public final ResolveInfo resolveServiceAsUser(Intent p0, int p1, int p2) {return delegate.resolveServiceAsUser(p0, p1, p2);}
	public final void revokeRuntimePermission(String p0, String p1, UserHandle p2) {delegate.revokeRuntimePermission(p0, p1, p2);}
	public final void setApplicationCategoryHint(String p0, int p1) {delegate.setApplicationCategoryHint(p0, p1);}
	/**
	 * State-changing calls go straight to the delegate. The wrapper keeps no state of its own, so
	 * later reads reflect only the delegate.
	 */
	public final void setApplicationEnabledSetting(String p0, int p1, int p2) {delegate.setApplicationEnabledSetting(p0, p1, p2);}
	public final boolean setApplicationHiddenSettingAsUser(String p0, boolean p1, UserHandle p2) {return delegate.setApplicationHiddenSettingAsUser(p0, p1, p2);}
	public final void setComponentEnabledSetting(ComponentName p0, int p1, int p2) {delegate.setComponentEnabledSetting(p0, p1, p2);}
	public final boolean setDefaultBrowserPackageNameAsUser(String p0, int p1) {return delegate.setDefaultBrowserPackageNameAsUser(p0, p1);}
	public final void setInstallerPackageName(String p0, String p1) {delegate.setInstallerPackageName(p0, p1);}
	public final boolean setInstantAppCookie(byte[] p0) {return delegate.setInstantAppCookie(p0);}
	public final void setUpdateAvailable(String p0, boolean p1) {delegate.setUpdateAvailable(p0, p1);}
	public final boolean shouldShowRequestPermissionRationale(String p0) {return delegate.shouldShowRequestPermissionRationale(p0);}
	public final void unregisterMoveCallback(MoveCallback p0) {delegate.unregisterMoveCallback(p0);}
	public final void updateInstantAppCookie(byte[] p0) {delegate.updateInstantAppCookie(p0);}
	public final boolean updateIntentVerificationStatusAsUser(String p0, int p1, int p2) {return delegate.updateIntentVerificationStatusAsUser(p0, p1, p2);}
	public final void updatePermissionFlags(String p0, String p1, int p2, int p3, UserHandle p4) {delegate.updatePermissionFlags(p0, p1, p2, p3, p4);}
	public final void verifyIntentFilter(int p0, int p1, List p2) {delegate.verifyIntentFilter(p0, p1, p2);}
	public final void verifyPendingInstall(int p0, int p1) {delegate.verifyPendingInstall(p0, p1);}	
}
