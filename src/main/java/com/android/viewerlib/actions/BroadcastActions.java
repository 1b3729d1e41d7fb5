/*
 * Builds the Intent action strings that the viewer library sends and matches on. Each string is
 * the package name from Helper2.getInstance() plus a fixed suffix. All fields are static and are
 * computed once, in declaration order, when the class is first initialized, so
 * Helper2.getInstance() must already return a usable instance at that moment. The fields are
 * public and not final, so any code can reassign them.
 */
package com.android.viewerlib.actions;

import com.android.viewerlib.api.Helper2;

public class BroadcastActions {
	/**
	 * The package-name prefix makes every action string different from one host application to
	 * another.
	 */
	public static String cancelContentAction = Helper2.getInstance().getPackageName() + ".cancelContentScript";
	public static String cancelPdfAction = Helper2.getInstance().getPackageName() + ".cancelpdfScript";
	public static String bestFitGeneratedAction = Helper2.getInstance().getPackageName() + ".bestfitgenerated";
	public static String bestFitPauseAction = Helper2.getInstance().getPackageName() + ".bestfitpause";
	public static String bestFitResumeAction = Helper2.getInstance().getPackageName() + ".bestfitresume";
	public static String pdfListSizeAvailableAction = Helper2.getInstance().getPackageName() + ".pdflistsizeavailable";
	public static String toggleBarAction = Helper2.getInstance().getPackageName() + ".togglebar";
	public static String pdfDownloadedErrorAction = Helper2.getInstance().getPackageName() + ".pdfdownloadederror";
	public static String pdfGeneratedErrorAction = Helper2.getInstance().getPackageName() + ".pdfgeneratederror";

	/**
	 * A suffix can hold dots, so this value is the best-fit-generated action with ".plugin"
	 * appended; exact action matching still treats the two as different actions.
	 */
	public static String bestFitGeneratedPluginAction = Helper2.getInstance().getPackageName() + ".bestfitgenerated.plugin";
	public static String pluginDownloadedAction = Helper2.getInstance().getPackageName() + ".plugin.downloaded";
	public static String pluginClickedAction = Helper2.getInstance().getPackageName() + ".plugin.clicked";
	public static String listNotAvailableAction = Helper2.getInstance().getPackageName() + ".listnotavailable";
	public static String bitmapErrorAction = Helper2.getInstance().getPackageName() + ".bitmaperror";
	public static String singlePageDeletedAction = Helper2.getInstance().getPackageName() + ".singlepagedeleted";
	public static String allPagesDeletedAction = Helper2.getInstance().getPackageName() + ".allpagesdeleted";

	// computed but not exposed
	static {
		String doLoginAction = Helper2.getInstance().getPackageName() + ".dologin";
	}
	
	public static String callPublicationAction = Helper2.getInstance().getPackageName() + ".callpublication";

	// computed but not exposed
	static {
		String callEpubAction = Helper2.getInstance().getPackageName() + ".callepub";
	}

	public static String clipCreatedAction = Helper2.getInstance().getPackageName() + ".clipcreated";
	public static String processShelfAction = Helper2.getInstance().getPackageName() + ".processShelf";
	
	public static String allPagesAvailableAction = Helper2.getInstance().getPackageName() + ".allpagesavailable";
	public static String downloadServiceCompleteAction = Helper2.getInstance().getPackageName() + ".downloadservicecomplete";
	/**
	 * Action matching is exact, so this suffix text must stay identical to whatever any sender or
	 * receiver compares it against.
	 */
	public static String downloadServiceInitiatedAction = Helper2.getInstance().getPackageName() + ".downloadserviceintitated";
	public static String downloadServiceHaultedAction = Helper2.getInstance().getPackageName() + ".downloadservicehaulted";

	// computed but not exposed
	static {
		String downloadPauseAction = Helper2.getInstance().getPackageName() + ".downloadpause";
		String downloadResumeAction = Helper2.getInstance().getPackageName() + ".downloadresume";
	}

	public static String downloadSkipAction = Helper2.getInstance().getPackageName() + ".downloadskip";
	public static String viewerNetworkSlowAction = Helper2.getInstance().getPackageName() + ".viewernetworkslow";
	public static String viewerSoDownloadedAction = Helper2.getInstance().getPackageName() + ".viewerSoDownloaded";
	public static String volReadAction = Helper2.getInstance().getPackageName() + ".volread";
	

}
