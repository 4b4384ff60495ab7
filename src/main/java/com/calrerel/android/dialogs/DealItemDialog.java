/*
 * Shows a popup describing one deal, filling it from session memory, a saved file or a network
 * request. showDialog resolves the summary deal, chooses phone or full layout ids, binds views and
 * click listeners, then looks for a detailed deal; once one is at hand, dealHandler fills the text
 * and images and shows the popup. Every piece of state sits in static fields shared by showDialog,
 * both handlers and the listeners, so only the popup built by the latest showDialog call is
 * tracked, and the handlers and listeners rely on showDialog having set those fields first.
 * Tapping the image or install button launches or installs the package; the back button and the
 * surrounding areas close the popup through backHandler.
 */
package com.calrerel.android.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Constants;
import com.calrerel.android.Top10Session;
import com.calrerel.android.helpers.ImageLoaderHelper;
import com.calrerel.android.models.Deal;
import com.calrerel.android.models.IDBookcase;
import com.calrerel.android.models.IDDealResponse;
import com.calrerel.android.models.IDShelf;
import com.calrerel.android.tasks.ShowDealTask;
import com.calrerel.android.util.JSONUtil;
import com.calrerel.common.AnalyticsLogger;
import com.calrerel.common.DeviceUtils;
import com.calrerel.common.helpers.ServerHelper;
import com.calrerel.common.listeners.BaseResponseListener;
import com.calrerel.common.util.ContentUtil;
import com.calrerel.rules.Events;

import java.util.HashMap;
import java.util.Map;

public class DealItemDialog {
	private static final String TAG = "DealItem";
	/**
	 * Starts as the summary entry from the session, is replaced by the detailed deal when one is
	 * found locally, and is overwritten by ShowDialogDealListener with the parsed network
	 * response.
	 */
	public static Deal deal;
	/**
	 * Set only when the deal came from the related list; openDownload falls back to its pkg_name
	 * when the current deal has neither try_url nor pkg_name.
	 */
	public static Deal dealOrig;
	public static LinearLayout dealLayout;
	private static Top10Session session;
	private static Button installButton;
	/**
	 * Maps logical names to the phone-specific layout and view ids; originalMap holds the same
	 * thirteen keys for the other layout, so every key looked up here exists in whichever map is
	 * chosen.
	 */
	private static final HashMap<String, Integer> phoneMap = new HashMap<String, Integer>();

	static {
		phoneMap.put("currentdeal", R.layout.currentdeal_phone);
		phoneMap.put("title", R.id.title_phone);
		phoneMap.put("description", R.id.description_phone);
		phoneMap.put("publisher", R.id.publisher_phone);
		phoneMap.put("install", R.id.install_phone);
		phoneMap.put("deal_image", R.id.deal_image_phone);
		phoneMap.put("screenshot1", R.id.screenshot1_phone);
		phoneMap.put("screenshot2", R.id.screenshot2_phone);
		phoneMap.put("deal_back", R.id.deal_back_phone);
		phoneMap.put("deal_top", R.id.deal_top_phone);
		phoneMap.put("deal_right", R.id.deal_right_phone);
		phoneMap.put("deal_bottom", R.id.deal_bottom_phone);
		phoneMap.put("deal_main", R.id.deal_main_phone);
	}
	private static final HashMap<String, Integer> originalMap = new HashMap<String, Integer>();
	static {
		originalMap.put("currentdeal", R.layout.currentdeal);
		originalMap.put("title", R.id.title);
		originalMap.put("description", R.id.description);
		originalMap.put("publisher", R.id.publisher);
		originalMap.put("install", R.id.install);
		originalMap.put("deal_image", R.id.deal_image);
		originalMap.put("screenshot1", R.id.screenshot1);
		originalMap.put("screenshot2", R.id.screenshot2);
		originalMap.put("deal_back", R.id.deal_back);
		originalMap.put("deal_top", R.id.deal_top);
		originalMap.put("deal_right", R.id.deal_right);
		originalMap.put("deal_bottom", R.id.deal_bottom);
		originalMap.put("deal_main", R.id.deal_main);
	}

	/**
	 * Chosen on each showDialog call: a device layout of 0 selects phoneMap, any other value
	 * selects originalMap.
	 */
	private static HashMap<String, Integer> layoutMap;
	public static Activity thisActivity;
	private static ServerHelper helper;
	public static ImageLoaderHelper imageLoader;
	private static final int animDuration = 800;
	/**
	 * Switches openDownload to the cross-sell open and install analytics events.
	 */
	private static boolean isRelated = false;

	private static Dialog dialog;
	private static TextView mTitle;
	private static TextView mDescription;
	private static TextView mPublisher;
	private static ImageView dealImage;
	private static ImageView screenshot1;
	private static ImageView screenshot2;

	private static ProgressDialog progDialog;
	private static ProgressDialog imageProgDialog;

	public static void showDialog(Activity activity, final String deal_type,
			final String deal_id) {
		thisActivity = activity;// for use in click handler
		// The application context must be a Top10Session, or this cast throws before anything is
		// shown.
		session = (Top10Session) activity.getApplicationContext();
		helper = new ServerHelper(session);

		dialog = new Dialog(activity, R.style.popup);

		// Reset on every call so flags from a previous related deal do not carry over.
		isRelated = false;
		dealOrig = null;
		// Only the "tag" type is looked up here: the top-level list first, then the related list,
		// in which case dealOrig copies the result and isRelated marks it as cross-sell.
		if (deal_type.equals("tag")) {
			deal = session.get_tag_deal_by_id(deal_id);// get the top level deal
			if (deal == null) { // if still null get the related
				deal = session.get_tag_deal_related_by_id(deal_id);
				dealOrig = deal;
				isRelated = true;
			}
		}
		// Without a deal the method returns before any layout, text or listener is set.
		if (deal == null) {
			dialog.dismiss();
			return;
		}
		layoutMap = ((session.getDevice_layout() == 0) ? phoneMap : originalMap);

	    if(session.getDevice_layout() == 0){
         	dealLayout = (LinearLayout)activity.findViewById(R.id.deal_main_phone);
         }else{
         	dealLayout = (LinearLayout)activity.findViewById(R.id.deal_main);
         }
		// The content must be set before the findViewById calls below, which search the inflated
		// layout.
		dialog.setContentView(layoutMap.get("currentdeal"));

		mTitle = (TextView) dialog.findViewById(layoutMap.get("title"));
		mDescription = (TextView) dialog.findViewById(layoutMap.get("description"));
		mPublisher = (TextView) dialog.findViewById(layoutMap.get("publisher"));
		installButton = (Button) dialog.findViewById(layoutMap.get("install"));
		dealImage = (ImageView) dialog.findViewById(layoutMap.get("deal_image"));
		screenshot1 = (ImageView) dialog.findViewById(layoutMap.get("screenshot1"));
		screenshot2 = (ImageView) dialog.findViewById(layoutMap.get("screenshot2"));
		dealImage.setOnClickListener(openDownload);
		installButton.setOnClickListener(openDownload);


		// Label rule: "Open" when installed; otherwise "Install" for a null or blank price, else
		// the price plus " Buy", so a disp_price of "0.99" gives "0.99 Buy".
		if (helper.isInstalledPackage(deal.getPkg_name(), activity)) {
			installButton.setText("Open");
		} else {
			String disp_price = deal.getDisp_price();
			if (disp_price == null || disp_price.trim().equals("")) {
				installButton.setText("Install");
			}else{
				installButton.setText(disp_price+" Buy");
			}
		}

		imageLoader = ImageLoaderHelper.getImageLoaderHelper(activity
				.getApplicationContext(), 500);

		if (session.useTraceView)
			Debug.startMethodTracing("DealItem.trace");
		Context context = activity.getApplicationContext();

		Deal deal_detail = null;

		deal_detail = session.get_deal_by_id(deal_id);



		// Detail is reloaded when missing or incomplete, trying a saved IDDealResponse, then a
		// saved bare Deal, then the network. An incomplete in-memory deal stays in deal_detail
		// unless the wrapper file yields a deal, so it is re-added and displayed rather than
		// fetched.
		if (deal_detail == null || (deal_detail != null && !deal_detail.isComplete())) {
			try {

				// Errors from this read are logged and swallowed so the bare Deal read below still
				// runs.
				IDDealResponse dealResponse = ContentUtil.getFromFile(context,
						deal_id, IDDealResponse.class);
				if (dealResponse != null) {
					deal_detail = dealResponse.getDeal();
				}
			} catch (Exception e) {
				Log.d(TAG, "Unexpected error while fetching deal ("
						+ deal_id + ") from file ",e);
			}


			if(deal_detail == null){
				deal_detail = ContentUtil.getFromFile(context, deal_id,   Deal.class);
			}
			if (deal_detail != null) {

				session.add_deal(deal_detail);
			}else{

				//This deal was not in memory or persisted. get it from the network
				if (!DeviceUtils
						.haveWifiConnection(context)
						&& !DeviceUtils
								.haveMobileConnection(context)) {
					AppAlertDialog
							.showAlertDialog(
									activity,
									"Uh-Oh",
									"To use this feature you must be connected to the internet.",
									"Close", false);
				}else{
					// The popup is shown at once behind a progress spinner; ShowDealTask gets the
					// summary deal and an empty parameter map, and ShowDialogDealListener fills
					// the popup when the response arrives.
					dialog.show();
					progDialog = ProgressDialog.show(activity, "Loading",
						"Please wait...", true);

					helper.execute_now(new ShowDealTask(
							activity, new HashMap<String, String>(),
									deal, new ShowDialogDealListener()));

				}
			}
		}
			// A locally found detail replaces the summary; the fill is posted as a message, so it
			// runs after this call returns when the handler's looper is this thread.
			if(deal_detail != null){
				deal = deal_detail;
				dealHandler.sendEmptyMessage(0);
			}

		// One listener serves the back button and the three margin areas around the main panel.
		final View.OnClickListener backButtonListener = new View.OnClickListener() {
			public void onClick(View v) {
				backHandler.sendEmptyMessage(0);

			}
		};

		Button backButton = (Button) dialog.findViewById(layoutMap.get("deal_back"));
		backButton.setOnClickListener(backButtonListener);

		LinearLayout dealTop = (LinearLayout) dialog
				.findViewById(layoutMap.get("deal_top"));
		dealTop.setOnClickListener(backButtonListener);
		LinearLayout dealRight = (LinearLayout) dialog
				.findViewById(layoutMap.get("deal_right"));
		dealRight.setOnClickListener(backButtonListener);
		LinearLayout dealBottom = (LinearLayout) dialog
				.findViewById(layoutMap.get("deal_bottom"));
		dealBottom.setOnClickListener(backButtonListener);
	}


	/**
	 * The package comes from try_url, then pkg_name, then dealOrig.pkg_name. The text after the
	 * first "=" is taken up to any "&", so "details?id=com.example.app&referrer=x" yields
	 * "com.example.app". A value with no "=" is used whole.
	 */
	private static final View.OnClickListener openDownload = new View.OnClickListener() {
		public void onClick(View v) {
			Context context = thisActivity.getApplicationContext();

			try {
				String pkg_name = deal.try_url;
				if(pkg_name == null || pkg_name.length() == 0){
					pkg_name = deal.pkg_name;
				}
				if (pkg_name == null || pkg_name.length() == 0) {
					pkg_name = dealOrig.pkg_name;
				}

				String[] parts = pkg_name.split("=");
				if (parts.length >= 2) {
					pkg_name = parts[1].split("&")[0];
				}
				boolean isNetworkAvailable = true;

				// The analytics event name is the constant with the package name appended, and the
				// package name is also passed as the value.
				if (helper.isInstalledPackage(pkg_name, thisActivity)) {
					String openEvent = Top10Constants.EVENT_OPEN_APP;
					if (isRelated) {
						openEvent = Top10Constants.EVENT_OPEN_CROSS_SELL_APP;
					}
					AnalyticsLogger.otherEvents(openEvent+pkg_name, pkg_name);
					Intent intent = thisActivity.getPackageManager()
							.getLaunchIntentForPackage(pkg_name);
					thisActivity.startActivity(intent);

				} else {
					if (DeviceUtils.haveWifiConnection(context)
							|| DeviceUtils.haveMobileConnection(context)) {
						String installEvent = Top10Constants.EVENT_INSTALL_APP;
						if (isRelated) {
							installEvent = Top10Constants.EVENT_INSTALL_CROSS_SELL_APP;
						}
						AnalyticsLogger.otherEvents(installEvent+pkg_name, pkg_name);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String intenturl = deal.try_url;
						if (intenturl == null || intenturl.length() == 0) {
					        intenturl = "http://market.android.com/details?id=" + pkg_name;
						}
						intent.setData(Uri.parse(intenturl));
						thisActivity.startActivity(intent);
						setIntentToInstall(context, pkg_name);
						
					} else {
						// Offline, nothing is launched, the popup stays open and the alert below
						// is shown instead.
						isNetworkAvailable = false;
					}
				}

				if (isNetworkAvailable) {
					dialog.dismiss();
				} else {
					AppAlertDialog
							.showAlertDialog(
									thisActivity,
									"Uh-Oh",
									"To use this feature you must be connected to the internet.",
									"Close", false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Acts on the static dialog and layoutMap, so it closes the popup built by the most recent
	 * showDialog call.
	 */
	private static final Handler backHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			Button backButton = (Button) dialog.findViewById(layoutMap.get("deal_back"));

			backButton.setVisibility(View.INVISIBLE);

			dialog.dismiss();

		}
	};

    public IDBookcase bookcase;
    public IDShelf shelf;
	/**
	 * Runs on the looper of the thread that first initialized this class, since the Handler is
	 * created without an explicit looper.
	 */
	private static final Handler dealHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {

			try {
				mTitle.setText(deal.title);
				// The HTML is parsed and then flattened with toString, so markup is removed and
				// only the plain text is shown.
				Spanned marked_up = Html.fromHtml(deal.description);
				mDescription.setText(marked_up.toString());
				mPublisher.setText(deal.publisher);
				Log.d(TAG, deal.toString());
				String dealImageUrl = deal.getPrimaryThumbnailUrl(true);
				// Each image view is tagged with its URL before DisplayImage is asked to load into
				// it.
				dealImage.setTag(dealImageUrl);
				Log.d(TAG, dealImageUrl.toString());
				imageLoader
						.DisplayImage(dealImageUrl, thisActivity, dealImage);


				// A screenshot uses its thumbnail when present, otherwise the map's "source_url";
				// with no media map the view is left untouched.
				Map sshot1 = deal.getPrimaryMedia();
				if (sshot1 != null) {
					String sshot1_content = deal.getPrimaryThumbnailMedia();
					if(sshot1_content == null){
						sshot1_content = (String) sshot1.get("source_url");
					}
					Log.d(TAG, sshot1_content.toString());
					screenshot1.setTag(sshot1_content);

					imageLoader
							.DisplayImage(sshot1_content, thisActivity,
									screenshot1);
				}

				Map sshot2 = deal.getSecondaryMedia();
				if (sshot2 != null) {
					String sshot2_content = deal.getSecondaryThumbnailMedia();
					if(sshot2_content == null){
						sshot2_content = (String) sshot2.get("source_url");
					}
					Log.d(TAG, sshot2_content.toString());
					screenshot2.setTag(sshot2_content);

					imageLoader
							.DisplayImage(sshot2_content, thisActivity,
									screenshot2);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (progDialog != null) {
				progDialog.dismiss();
				// Cleared so a later message or a failed response does not dismiss the same
				// spinner again.
				progDialog = null;
			}

			// This local shadows the static dealLayout field and is looked up in the popup, not
			// the activity.
			LinearLayout dealLayout = (LinearLayout) dialog
					.findViewById(layoutMap.get("deal_main"));

			dealLayout.setVisibility(View.VISIBLE);

			Button backButton = (Button) dialog.findViewById(layoutMap.get("deal_back"));

			backButton.setVisibility(View.VISIBLE);

			
			dialog.show();

		}
	};

	/**
	 * Sends the same message as the back button, closing the popup tracked in the static fields.
	 */
	public void onBackPressed() {
		backHandler.sendEmptyMessage(0);

	}

	private static class ShowDialogDealListener extends BaseResponseListener {

		/**
		 * Initialized when the listener is constructed in showDialog, by which time thisActivity
		 * has been set.
		 */
		Context context = thisActivity.getApplicationContext();

		public void onComplete(String response) {

			// On success the deal is stored in the session, the raw response is saved under its
			// deal_id, and the popup is filled; on failure the base listener's JSONException
			// handler gets the response and the spinner is closed.
			deal = JSONUtil.extractDeal(response, session);

			if (deal != null) {
				session.add_deal(deal);// put deal in internal memory
				ContentUtil.saveToFile(context, deal.deal_id, response);
				dealHandler.sendEmptyMessage(0);

			} else {
				JSONException(response);
				if (progDialog != null) {
					progDialog.dismiss();
					progDialog = null;
				}
			}

		}

	}

	/**
	 * Records the INTENT_INSTALL_APP event with the package name under Events.DATA_APP_NAME.
	 */
	private static final void setIntentToInstall(Context context,
			String packageName){
	    Map<String,String> data = new HashMap<String,String>();
	    data.put(Events.DATA_APP_NAME, packageName);
	    Events.processevent(context,Events.Event.INTENT_INSTALL_APP,data);

	}
}
