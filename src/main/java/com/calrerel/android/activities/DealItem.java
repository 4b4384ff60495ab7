/*
 * Shows one deal's title, description, publisher, thumbnail and two screenshots, and lets the user
 * open or install the deal's app. onCreate finds the deal by the "type" extra, either as a tag
 * deal or by bookcase and shelf, and then picks the phone or the other layout's resource ids
 * through a string-keyed map. It then looks for a complete copy in the session, then in files
 * saved under the deal id, and otherwise fetches one through ShowDealTask. Every successful path
 * ends in dealHandler, which fills the views and slides the panel in. Back presses and taps on the
 * back button or edge areas post to backHandler, which slides the panel out; onAnimationEnd then
 * finishes the activity.
 */
package com.calrerel.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerel.android.R;
import com.calrerel.android.Top10Constants;
import com.calrerel.android.Top10Session;
import com.calrerel.android.dialogs.AppAlertDialog;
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

public class DealItem extends Activity implements Animation.AnimationListener {
	private static final String TAG = "DealItem";
	private static final int animDuration = 800;
	/**
	 * Static, so it is shared by all instances and reassigned by each onCreate.
	 */
	private static Top10Session session;

	private boolean isRelated = false;

	/**
	 * Both maps turn a view name into a resource id and must hold the same keys: a missing key
	 * gives null, and unboxing that null for findViewById throws NullPointerException.
	 */
	private final static HashMap<String, Integer> phoneMap = new HashMap<String, Integer>();
	private final static HashMap<String, Integer> originalMap;

	/**
	 * The source is try_url, then deal.pkg_name, then dealOrig.pkg_name. The package is the text
	 * after the first "=" up to any "&": "details?id=com.x&referrer=y" gives "com.x", and "a=b=c"
	 * gives "b". Without any "=", the whole string is used.
	 */
	private final View.OnClickListener openDownload = new View.OnClickListener() {

		public void onClick(View v) {

			Context context = activity.getApplicationContext();
			try {
				String url = DealItem.this.deal.try_url;
				if (url == null || url.length()==0) {
					url = DealItem.this.deal.pkg_name;
				}
				if(url == null || url.length()==0) {
					url = DealItem.this.dealOrig.pkg_name;
				}
				String[] urlParts = url.split("=");
				String pkg = url;
				if (urlParts.length >= 2) {
					pkg = urlParts[1].split("&")[0];
				}
				boolean haveNetwork = true;
				// An installed package is launched directly; otherwise a network connection is
				// required to send the user to the store page.
				if (helper.isInstalledPackage(pkg,activity)) {
					String eventName = Top10Constants.EVENT_OPEN_APP;
					if (DealItem.this.isRelated) {
						eventName = Top10Constants.EVENT_OPEN_CROSS_SELL_APP;
					}
					AnalyticsLogger.otherEvents(eventName + pkg ,pkg);
					Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
					startActivity(intent);
				} else {
					if (DeviceUtils.haveWifiConnection(context)
							|| DeviceUtils.haveMobileConnection(context)) {
						String eventName = Top10Constants.EVENT_INSTALL_APP;
						if (DealItem.this.isRelated) {
							eventName = Top10Constants.EVENT_INSTALL_CROSS_SELL_APP;
						}
						AnalyticsLogger.otherEvents(eventName + pkg ,pkg);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String intenturl = DealItem.this.deal.try_url;
						if (intenturl == null || intenturl.length()==0) {
							intenturl = "http://market.android.com/details?id="
								+ pkg;
						}
						intent.setData(Uri.parse(intenturl));
						startActivity(intent);
						setIntentToInstall(context, pkg);
					} else {
						haveNetwork = false;
					}

				}
				// The activity closes after launching the app or the store, and stays open behind
				// the alert when there is no connection.
				if (haveNetwork) {
					activity.finish();
				} else {
					AppAlertDialog
					.showAlertDialog(
							DealItem.this.activity,
							"Uh-Oh",
							"To use this feature you must be connected to the internet.",
							"Close", false);
				}
			} catch (Exception e) {
				// Any failure is only printed and the activity stays open.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Static and rebuilt in each onCreate from the current session.
	 */
	private static ServerHelper helper;
	private ProgressDialog progDialog;

	private TextView mTitle;
	private TextView mDescription;
	private TextView mPublisher;
	private Button installButton;
	private ImageView screenshot1;

	private ImageView screenshot2;

	private ImageView dealImage;
	public Deal deal;
	public Activity activity;
	public ImageLoaderHelper imageLoader;
	public IDShelf shelf;
	public IDBookcase bookcase;
	/**
	 * Set only on the related tag deal path in onCreate; on other paths it stays null.
	 */
	public Deal dealOrig;
	/**
	 * Chosen in onCreate from the device layout; every view lookup in this class goes through it.
	 */
	private HashMap<String, Integer> layoutMap;
	public LinearLayout dealLayout;
	/**
	 * Holds this activity so the handlers can use it as the animation listener and as a Context.
	 */
	private DealItem dealItem;

	/**
	 * Hides the back button and slides the main panel left by its own width over 536 ms; because
	 * this class is the listener, onAnimationEnd then hides the panel and finishes.
	 */
	private final Handler backHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Button button = (Button) findViewById(layoutMap.get("deal_back"));
			button.setVisibility(View.INVISIBLE);
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(536);
			animation.setAnimationListener(dealItem);
			LinearLayout l = (LinearLayout) findViewById(layoutMap.get("deal_main"));
			l.startAnimation(animation);
		}

	};

	/**
	 * Creating this Handler binds it to the thread that builds the activity, so a message sent
	 * from the fetch listener still updates the views on that thread.
	 */
	private final Handler dealHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs on every display, whether or not onCreate started tracing.
			Debug.stopMethodTracing();
			try {

				mTitle.setText(deal.title);
				Spanned marked_up = Html.fromHtml(deal.description);
				// toString drops the markup, so "<b>New</b> app" shows as "New app".
				mDescription.setText(marked_up.toString());
				mPublisher.setText(deal.publisher);
				Log.d(TAG, deal.toString());
				String dealImageUrl = deal.getPrimaryThumbnailUrl(true);
				dealImage.setTag(dealImageUrl);
				Log.d(TAG, dealImageUrl.toString());
				imageLoader.DisplayImage(dealImageUrl, activity, dealImage);
				Map media = deal.getPrimaryMedia();
				if (media != null) {
					String imageURL = (String) media.get("source_url");
					Log.d(TAG, imageURL.toString());
					screenshot1.setTag(imageURL);
					imageLoader.DisplayImage(imageURL, activity, screenshot1);
				}

				media = deal.getSecondaryMedia();
				if (media != null) {
					String imageURL = (String) media.get("source_url");
					Log.d(TAG, imageURL.toString());
					screenshot2.setTag(imageURL);
					imageLoader.DisplayImage(imageURL, activity, screenshot2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (progDialog != null) {
				progDialog.dismiss();
				progDialog = null;
			}

			// Slides the panel from one full width to the left back to its place over animDuration
			// (800 ms).
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(animDuration);
			LinearLayout l = (LinearLayout) findViewById(layoutMap.get("deal_main"));
			l.startAnimation(animation);
			l.setVisibility(View.VISIBLE);
			Animation fadeIn = AnimationUtils.loadAnimation(dealItem,
					android.R.anim.fade_in);
			fadeIn.setDuration(animDuration);

			Button b = (Button) findViewById(layoutMap.get("deal_back"));
			b.setVisibility(View.VISIBLE);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate: ");
		super.onCreate(savedInstanceState);
		dealItem = this;
		session = (Top10Session) getApplicationContext();
		helper = new ServerHelper(session);

		activity = this;
		Bundle extras = getIntent().getExtras();
		// Any type other than "tag" is treated as a bookcase deal, which needs the shelf_label and
		// bookcase_name extras.
		String type = extras.getString("type");
		String deal_id = null;

		// A tag deal not found directly is looked up among related deals. Such a deal is marked
		// related, which gives the cross-sell analytics event names in openDownload.
		if (type.equals("tag")) {
			deal_id = extras.getString("deal_id");
			deal = session.get_tag_deal_by_id(deal_id);
			if (deal == null) {
				deal = session.get_tag_deal_related_by_id(deal_id);
				dealOrig = deal;
				isRelated = true;
			}

		} else {
			deal_id = extras.getString("deal_id");
			String shelf_label = extras.getString("shelf_label");
			String bookcase_name = extras.getString("bookcase_name");
			this.bookcase = session.getBookcaseResponse().getBookcaseByName(
					bookcase_name);
			this.shelf = this.bookcase.FetchShelf(shelf_label);
			this.deal = this.shelf.getByID(deal_id);
		}
		// Finishes before any layout is set when neither the tag lookups nor the shelf lookup
		// found the deal.
		if (deal == null) {
			this.finish();
			return;
		}
		// layout 0 is the phone layout
		layoutMap = session.getDevice_layout() == 0 ? phoneMap
				: originalMap;
		if (session.getDevice_layout() == 0) {
			dealLayout = (LinearLayout) this.findViewById(R.id.deal_main_phone);
		} else {
			dealLayout = (LinearLayout) this.findViewById(R.id.deal_main);
		}

		// The content view must be set before the findViewById calls below, which all read ids
		// from layoutMap.
		setContentView(layoutMap.get("currentdeal"));

		mTitle = (TextView) findViewById(layoutMap.get("title"));
		mDescription = (TextView) findViewById(layoutMap.get("description"));
		mPublisher = (TextView) findViewById(layoutMap.get("publisher"));
		installButton = (Button) findViewById(layoutMap.get("install"));
		dealImage = (ImageView) findViewById(layoutMap.get("deal_image"));
		screenshot1 = (ImageView) findViewById(layoutMap.get("screenshot1"));
		screenshot2 = (ImageView) findViewById(layoutMap.get("screenshot2"));
		dealImage.setOnClickListener(openDownload);
		installButton.setOnClickListener(openDownload);

		// Label example: installed gives "Open"; not installed with price "$0.99" gives "$0.99
		// Buy"; a null or blank price gives "Install".
		if (helper.isInstalledPackage(deal.getPkg_name(),activity)) {
			installButton.setText("Open");
		} else {
			String price = deal.getDisp_price();
			if (price == null || price.trim().equals("")) {
				installButton.setText("Install");
			} else {
				installButton.setText(price + " Buy");
			}
		}
		imageLoader = ImageLoaderHelper.getImageLoaderHelper(activity
				.getApplicationContext(), 500);

		if (session.useTraceView) {
			Debug.startMethodTracing("DealItem.trace");
		}

		Deal dl = null;
		Context context = activity.getApplicationContext();
		deal_id = extras.getString("deal_id");
		dl = session.get_deal_by_id(deal_id);
		// A session copy is used only when complete; otherwise the saved server response is tried
		// first, then a saved Deal object.
		if ( dl == null || (dl != null && !dl.isComplete()) ) {
			try {
				// A parse failure is only logged, so the Deal file below is still tried.
				IDDealResponse response= ContentUtil.getFromFile(context, deal_id, IDDealResponse.class);
				if(response != null)
				{
					dl = response.getDeal();
				}
			} catch(Exception e) {
				Log.d(TAG, "Unexpected error while fetching deal ("+deal_id+") from file ", e);
			}

			if (dl == null) {
				dl = ContentUtil.getFromFile(context, deal_id, Deal.class);
			}

			if (dl != null) {
				// Stores the loaded copy in the session so a later open finds it there.
				session.add_deal(dl);
			} else {
				// we don't have a network connection
				if (!DeviceUtils.haveWifiConnection(context)
						&& !DeviceUtils.haveMobileConnection(context)) {
					AppAlertDialog
							.showAlertDialog(
									activity,
									"Uh-Oh",
									"To use this feature you must be connected to the internet.",
									"Close", false);
				} else {

					// The fetch runs through the helper; ShowDealListener later either shows the
					// deal through dealHandler or dismisses this dialog.
					progDialog = ProgressDialog.show(this, "Loading",
							"Please wait...", true);
					Map<String, String> params = new HashMap<String, String>();
					ShowDealTask task = new ShowDealTask(this, params, deal,
							new ShowDealListener());
					helper.execute_now(task);
				}
			}
		}

		// A deal found locally is shown at once; otherwise the views stay empty until the fetch
		// completes, or stay empty when offline.
		if (dl != null) {
			deal = dl;
			dealHandler.sendEmptyMessage(0);
		}
		// One listener serves the back button and the top, right and bottom areas, so a tap on any
		// of them slides the panel out.
		View.OnClickListener myListener = new View.OnClickListener() {

			public void onClick(View arg0) {
				backHandler.sendEmptyMessage(0);
			}

		};

		final Button buttonBack = (Button) findViewById(layoutMap.get("deal_back"));
		buttonBack.setOnClickListener(myListener);

		LinearLayout ll = (LinearLayout) findViewById(layoutMap.get("deal_top"));
		ll.setOnClickListener(myListener);

		ll = (LinearLayout) findViewById(layoutMap.get("deal_right"));
		ll.setOnClickListener(myListener);

		ll = (LinearLayout) findViewById(layoutMap.get("deal_bottom"));
		ll.setOnClickListener(myListener);
	}

	/**
	 * Replaces deal with the parsed result, which is null on failure. A success is stored in the
	 * session and saved to a file keyed by deal_id, which the file lookup in onCreate reads on a
	 * later open. A failure is reported through JSONException and dismisses the dialog.
	 */
	private final class ShowDealListener extends BaseResponseListener {

		/**
		 * Captured when the listener is built in onCreate, after activity has been assigned.
		 */
		Context context = activity.getApplicationContext();

		@Override
		public void onComplete(String response) {
			// deal is overwritten even when parsing fails, which leaves the activity's deal null.
			deal = JSONUtil.extractDeal(response, session);

			if (deal != null) {
				session.add_deal(deal);
				// The raw response text is saved, which is the form onCreate reads back as an
				// IDDealResponse.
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
	 * Records an INTENT_INSTALL_APP event carrying the package name as the app name.
	 */
	private final void setIntentToInstall(Context context, String packageName) {
		Map<String, String> dataList = new HashMap<String, String>();
		dataList.put(Events.DATA_APP_NAME, packageName);
		Events.processevent(context, Events.Event.INTENT_INSTALL_APP,
				dataList);
	}

	/**
	 * Does not call super, so back starts the slide-out and the activity finishes only when that
	 * animation ends.
	 */
	@Override
	public void onBackPressed() {
		backHandler.sendEmptyMessage(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing, such as one from an unfinished fetch, so it does not
		// outlive the activity's window.
		if (progDialog != null) {
			progDialog.dismiss();
			progDialog = null;
		}
	}

	/**
	 * Only the slide-out from backHandler has this listener, so only that animation hides the
	 * panel and finishes the activity.
	 */
	public void onAnimationEnd(Animation animation) {
		LinearLayout l = (LinearLayout) findViewById(layoutMap.get("deal_main"));
		l.setVisibility(View.INVISIBLE);
		finish();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	static {
		// The phone entries; each key here needs a matching key in originalMap below.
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

		originalMap = new HashMap<String, Integer>();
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

}
