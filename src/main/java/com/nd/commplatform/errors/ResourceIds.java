/*
 * Gathers the string resource ids for download prompts, network and storage warnings, the title
 * and the confirm and cancel buttons, so code in this package reads them from one place.
 */
package com.nd.commplatform.errors;

import com.nd.ane.R;

/**
 * The resource ids that this package shows.
 */
public class ResourceIds {

	/**
	 * Each field is read from R.string when this class is first loaded.
	 */
	public static class Strings {
		public static final int downloadConfirmFormat = R.string.nd_download_confirm_format;
		public static final int mobileNetworkWarning = R.string.nd_mobile_network_warning;
		public static final int downloadStarted = R.string.nd_download_started;
		public static final int sdcardUnavailable = R.string.nd_sdcard_unavailable;
		public static final int downloadTitle = R.string.nd_download_title;
		public static final int confirm = R.string.nd_confirm;
		public static final int cancel = R.string.nd_cancel;
	}
}
