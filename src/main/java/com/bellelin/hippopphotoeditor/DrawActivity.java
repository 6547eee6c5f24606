/*
 * Runs an editing screen that stacks sticker views inside a frame layout over a background image.
 * Bottom panels show thumbnails from the "img" asset folder, color swatches from a string array,
 * and an opacity slider. Selection, crop results and flags pass between this activity and others
 * through SharedState and static fields. The flow is onCreate, then initViews, which adds a first
 * sticker from the first asset; onResume adds another once SharedState.isReady is set. Saving
 * snapshots the main layout and writes a JPEG in the background, then shows an interstitial ad or
 * the saved photo. Camera and storage requests use codes 1 and 2, and onRequestPermissionsResult
 * resumes the matching picker.
 */
package com.bellelin.hippopphotoeditor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.bellelin.hippopphotoeditor.view.StickerView;
import com.bellelin.hippopphotoeditor.share.PrefsHelper;
import com.bellelin.hippopphotoeditor.share.ScreenUtils;
import com.bellelin.hippopphotoeditor.share.SharedState;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import imagepicker.ImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Most views and lists are static, so they belong to the class rather than to one activity
 * instance and can be reached without a reference to it.
 */
public class DrawActivity extends AppCompatActivity implements OnClickListener {
	static String TAG = "DrawActivity";
	private FirebaseAnalytics analytics;
	private AssetManager assets;

	private RelativeLayout mainLayout;

	private int imageRequestCode = 23;
	private int secondRequestCode = 101;

	private Button retryButton;
	public static TextView progressText;

	public static TextView displayProgressText;
	private ImageView frameBgView;

	private ImageView galleryView, hairstyleView, colorView, opacityView,
			moreView, morePicsView;
	public static ImageView saveButton;

	private ImageView thumbnailView;
	private RelativeLayout backgroundLayout, cancelLayout, rootLayout;
	private LayoutInflater inflater;

	private Animation animation;
	public static FrameLayout editorFrame;

	/**
	 * Incremented once per addSticker, so the first sticker gets id 1, the second id 2, and so on;
	 * the same value keys selectedColors.
	 */
	private int viewCounter;
	/**
	 * Static and created once, so these lists are shared by every instance of the activity.
	 */
	public static List<Drawable> drawables = new ArrayList();
	public static List<Integer> hairIds = new ArrayList();
	public static List<Integer> colorIds = new ArrayList();

	public static Drawable sourceDrawable;
	public DisplayImageOptions displayOptions;
	private HorizontalScrollView hairScroll, colorScroll;

	public static SeekBar opacitySeekBar;

	private String pendingText = "";
	/**
	 * Set by refreshSelection to the id of the last StickerView child, which is the one drawn on
	 * top.
	 */
	public static int selectedViewId;

	/**
	 * Maps a sticker id to its chosen swatch index; -1 means no color, which every new sticker
	 * starts with.
	 */
	public static HashMap<Integer, Integer> selectedColors = new HashMap();
	private List<String> colorNameList = new ArrayList();
	public String[] colorNames;
	public static ImageView noColorView;
	public static ImageView noColorSelectedView;
	public static LinearLayout menuLayout, hairRowLayout, colorRowLayout;
	public static LinearLayout opacityLayout;

	/**
	 * The sticker last tapped. It is null until StickerSelectListener sets it.
	 */
	StickerView selectedView;

	private boolean cameraPending = false;

	private boolean galleryPending = false;
	/**
	 * While true, pickImage and openPhotoPicker return at once, and the settings dialog is not
	 * shown again.
	 */
	boolean permissionDialogShown;
	String permissionMessage;

	public DrawActivity() {
		selectedView = null;
		permissionDialogShown = false;
		permissionMessage = "please allow permission for storage";
	}

	/**
	 * Must run after setContentView, because every lookup here reads the inflated layout.
	 */
	private void initViews() {

		assets = getAssets();
		retryButton = (Button) findViewById(R.id.btn_retry);

		DrawActivity.progressText = (TextView) findViewById(R.id.tv_progress);
		DrawActivity.displayProgressText = (TextView) findViewById(R.id.tv_display_progress);
		editorFrame = (FrameLayout) findViewById(R.id.fl_Editor);
		frameBgView = (ImageView) findViewById(R.id.img_frame_bg);

		galleryView = (ImageView) findViewById(R.id.iv_gallery);
		hairstyleView = (ImageView) findViewById(R.id.iv_hairstyle);
		colorView = (ImageView) findViewById(R.id.iv_color);
		opacityView = (ImageView) findViewById(R.id.iv_opesity);
		saveButton = (ImageView) findViewById(R.id.iv_save);
		moreView = (ImageView) findViewById(R.id.iv_more);
		morePicsView = (ImageView) findViewById(R.id.iv_more_pics);
		noColorView = (ImageView) findViewById(R.id.iv_no_color);
		noColorSelectedView = (ImageView) findViewById(R.id.iv_no_color_true);
		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		hairRowLayout = (LinearLayout) findViewById(R.id.ll_row_hair);
		colorRowLayout = (LinearLayout) findViewById(R.id.ll_row_color);
		opacityLayout = (LinearLayout) findViewById(R.id.ll_opesity);

		mainLayout = (RelativeLayout) findViewById(R.id.rl_main);

		backgroundLayout = (RelativeLayout) findViewById(R.id.rl_background);
		cancelLayout = (RelativeLayout) findViewById(R.id.iv_cancel);
		rootLayout = (RelativeLayout) findViewById(R.id.rv_main);

		hairScroll = (HorizontalScrollView) findViewById(R.id.hv_scroll_hair);
		colorScroll = (HorizontalScrollView) findViewById(R.id.hv_scroll_color);
		opacitySeekBar = (SeekBar) findViewById(R.id.sb_opesity);

		galleryView.setOnClickListener(this);
		hairstyleView.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
		colorView.setOnClickListener(this);
		opacityView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		moreView.setOnClickListener(this);
		morePicsView.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		noColorView.setOnClickListener(this);
		editorFrame.setOnClickListener(this);
		// The background image gets its own listener instead of this activity's onClick dispatch.
		frameBgView.setOnClickListener(new DrawRestartListener(this));
		// Adds the first sticker. It does not read colorNames, so loading that array afterwards is
		// enough for populateColors.
		loadDefaultImage();
		colorNames = getApplicationContext().getResources().getStringArray(
				R.array.al_color);
	}

	/**
	 * Checks three guards in order. When the camera permission is missing,
	 * checkCameraPermission(1) starts a request and returns false. A grant then reaches
	 * onRequestPermissionsResult with code 1, which calls this method again. Exceptions are
	 * printed and swallowed.
	 */
	final void pickImage() {
		try {
			if (permissionDialogShown)
				return;
			if (!checkCameraPermission(1))
				return;
			if (this.cameraPending)
				return;
			ImagePicker.pickImage(this, "Select your image:");
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * Uses the same pattern with request code 2 for storage. The "first_time" extra is passed as
	 * the string "true", not as a boolean.
	 */
	final void openPhotoPicker() {
		try {
			if (permissionDialogShown)
				return;
			if (!checkStoragePermission(2))
				return;
			if (this.galleryPending)
				return;
			Intent editorPicUpIntent = new Intent(this,
					PhotoPickupActivity.class);
			editorPicUpIntent.putExtra("first_time", "true");
			startActivity(editorPicUpIntent);
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * Sets SharedState.myPhotosTag and clears the MY_PHOTO_FLAG preference before
	 * FullScreenImageActivity starts, so those values are in place when it opens.
	 */
	final void showSavedImage() {
		Toast.makeText(this, "Save photo successfully.", Toast.LENGTH_LONG)
				.show();
		SharedState.myPhotosTag = "MyPhotosFragment";
		PrefsHelper.putString(this, "MY_PHOTO_FLAG", "false");
		Intent intent = new Intent(this, FullScreenImageActivity.class);
		intent.putExtra("avairy", "");
		startActivity(intent);
	}

	/**
	 * The snapshot is taken on the UI thread from whatever mainLayout shows now. Only the file
	 * write moves to the background task.
	 */
	private void saveEditorImage() {
		mainLayout.setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(mainLayout.getDrawingCache());
		mainLayout.setDrawingCacheEnabled(false);
		new SaveImageTask(b).execute();
	}

	/**
	 * Runs three steps: onPreExecute shows a blocking dialog, doInBackground writes the file, and
	 * onPostExecute branches on saved. saved stays false unless compress reports success.
	 */
	class SaveImageTask extends AsyncTask<Void, Void, Void> {
		final DrawActivity activity = DrawActivity.this;
		ProgressDialog progressDialog;
		Bitmap bitmap;
		boolean saved;

		public SaveImageTask(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// The target folder is hippop/Images under the external storage root. mkdirs creates
			// any missing parents.
			File sd = new File(
					Environment.getExternalStorageDirectory().getPath()
							+ File.separator + "hippop" + File.separator
							+ "Images");
			if (!sd.exists()) {
				sd.mkdirs();
			}
			// Names have second resolution. A second save in the same second reuses the name, and
			// the stream opens the existing file and truncates it.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			File imageFile = null;
			try {
				if (this.bitmap != null) {
					imageFile = new File(sd, timeStamp + ".jpeg");
					Log.e("TAG", "imageFile=>" + imageFile);
					if (!imageFile.exists()) {
						imageFile.createNewFile();
					}
					FileOutputStream fOut = null;
					try {
						fOut = new FileOutputStream(imageFile);
						// Encodes at JPEG quality 70. saved takes compress's return value, so a
						// false result still leads to the failure toast.
						boolean compressed = this.bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);
						fOut.close();
						this.saved = compressed;
						// Registers the new file with the media store. MediaScanListener receives
						// the scan callback.
						MediaScannerConnection
								.scanFile(
										DrawActivity.this
												.getApplicationContext(),
										new String[] { imageFile
												.getAbsolutePath() },
										null, new MediaScanListener(this));
					} catch (Exception e) {
						e.printStackTrace();
						if (fOut != null) {
							fOut.flush();
							fOut.close();
							return null;
						}
						return null;
					} catch (Throwable th) {
						try {
							if (fOut != null) {
								fOut.flush();
								fOut.close();
							}
						} catch (IOException e2) {
							e2.printStackTrace();
						}
						throw th;
					}
					try {
						fOut.flush();
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Log.e("TAG", "Not Saved Image------------------------------------------------------->");
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground. Because the dialog cannot be cancelled,
			// the screen is blocked until onPostExecute dismisses it.
			super.onPreExecute();
			this.progressDialog = new ProgressDialog(DrawActivity.this);
			this.progressDialog.setMessage("Loading...");
			this.progressDialog.setCancelable(false);
			this.progressDialog.show();
		}

		@Override
		protected void onPostExecute(Void args) {
			super.onPostExecute(args);
			this.progressDialog.dismiss();
			// A failed write opens nothing and says so.
			if (!this.saved) {
				saveButton.setEnabled(true);
				Toast.makeText(DrawActivity.this, "Save photo failed.", Toast.LENGTH_LONG).show();
				return;
			}
			// When no interstitial is shown, the saved photo opens at once. Otherwise
			// InterstitialAdListener is attached to the ad and takes over the next step.
			if (!MainApplication.getInstance().showInterstitialAd()) {
				DrawActivity.this.showSavedImage();
			} else {
				MainApplication.getInstance().interstitialAd
						.setAdListener(new InterstitialAdListener(this));
			}
		}
	}

	/**
	 * Each option passes this activity and the dialog to its own listener, which handles the
	 * permission check for camera or gallery.
	 */
	private void showImageSourceDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dlg_camera_gallery);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.tv_camera).setOnClickListener(
				new DrawCameraPermissionListener(this, dialog));
		dialog.findViewById(R.id.tv_gallery).setOnClickListener(
				new DrawStoragePermissionListener(this, dialog));
		dialog.show();
	}

	/**
	 * Rebuilds the row on every opening of the panel and resets SharedState.selectedIndex to 0
	 * first. It adds one ImageView per file in the "img" asset folder. Each listener receives the
	 * full name array plus its own index. Any failure stops the loop and keeps the thumbnails
	 * added so far.
	 */
	private void loadHairThumbnails() {
		SharedState.selectedIndex = 0;
		hairRowLayout.removeAllViews();
		try {
			String imgPath[] = assets.list("img");
			Log.e(TAG, "imgPath :" + imgPath);
			for (int x = 0; x < imgPath.length; x++) {
				int height = getApplicationContext()
						.getResources().getDisplayMetrics().heightPixels;
				Bitmap bitmap;
				// try-with-resources closes each asset stream even when decoding fails.
				try (InputStream in = assets.open("img/" + imgPath[x])) {
					bitmap = BitmapFactory.decodeStream(in);
				}
				this.thumbnailView = new ImageView(this);
				this.thumbnailView.setImageBitmap(bitmap);
				// Thumbnail width is a tenth of the screen height
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						(int) (height * 0.1d), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				// Worked example: a 1920-pixel-high screen gives 192-pixel-wide thumbnails with
				// weight 1. The 12-pixel left margin spaces them apart.
				params.setMargins(12, 0, 0, 0);
				this.thumbnailView.setLayoutParams(params);
				this.thumbnailView
						.setOnClickListener(new DrawImageClickListener(this,
								imgPath, x));
				hairRowLayout.addView(this.thumbnailView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the first name that assets.list returns. With an empty folder, imgPath[0] throws, the
	 * outer catch handles it, and no sticker is added. The asset is opened twice: once as a
	 * bitmap, once as sourceDrawable for addSticker.
	 */
	private void loadDefaultImage() {
		try {
			String imgPath[] = this.assets.list("img");
			Bitmap bitmap;
			try (InputStream in = this.assets.open("img/" + imgPath[0])) {
				bitmap = BitmapFactory.decodeStream(in);
			}
			this.thumbnailView = new ImageView(this);
			this.thumbnailView.setImageBitmap(bitmap);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params.setMargins(10, 0, 0, 0);
			this.thumbnailView.setLayoutParams(params);
			try (InputStream in = getAssets().open("img/" + imgPath[0])) {
				sourceDrawable = Drawable.createFromStream(in, null);
				addSticker(new Intent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Clears the row and adds one swatch per color name. A swatch's position in the array becomes
	 * its index, which highlightColor and selectedColors rely on.
	 */
	private void populateColors() {
		colorRowLayout.removeAllViews();
		for (int i = 0; i < this.colorNames.length; i++) {
			addColorOption(this.colorNames[i], i);
		}
	}

	/**
	 * Visits every child. Each StickerView has its controls hidden and its id written to
	 * selectedViewId, so the last sticker in child order wins. For each sticker with a stored
	 * color, highlightColor runs, and the last call decides which check mark shows. Non-sticker
	 * children are ignored.
	 */
	final void refreshSelection() {
		for (int i = 0; i < editorFrame.getChildCount(); i++) {
			if (editorFrame.getChildAt(i) instanceof StickerView) {
				selectedViewId = editorFrame.getChildAt(i).getId();
				((StickerView) findViewById(editorFrame.getChildAt(i).getId()))
						.hideControls();
				if (selectedColors.containsKey(selectedViewId))
					highlightColor(selectedColors.get(selectedViewId));
			}
		}
	}

	/**
	 * Binds one sticker to the activity. Tapping it makes it the working sticker for color and
	 * opacity.
	 */
	class StickerSelectListener implements OnClickListener {
		final DrawActivity activity;
		final StickerView stickerView;

		StickerSelectListener(DrawActivity activity, StickerView stickerView) {
			this.activity = activity;
			this.stickerView = stickerView;

		}

		@Override
		public void onClick(View view) {
			activity.selectedView = stickerView;
			DrawActivity.opacitySeekBar
					.setProgress((int) (100.0f * activity.selectedView.getOpacity()));
			// bringToFront moves the sticker to the end of the child list. refreshSelection then
			// sets selectedViewId to this sticker's id.
			stickerView.bringToFront();
			refreshSelection();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "onActivityResult");
		// A cancelled or failed pick does nothing.
		if (resultCode == RESULT_OK) {
			// ImagePicker reads the request code and data to resolve the picked image's Uri. A
			// null result is skipped.
			Uri imgUri = ImagePicker.getImageUriFromResult(this, requestCode, resultCode, data);
			if (imgUri != null) {
				SharedState.imageUri = null;
				SharedState.imageUri = imgUri;
				// CropActivity reads the image from SharedState.imageUri rather than from an
				// intent extra.
				startActivity(new Intent(this, CropActivity.class));
			}
		}
	}

	/**
	 * super is not called, so Back never closes the screen directly. The dialog's No, Yes and Rate
	 * buttons go to DrawDismissListener, DrawResetListener and RateAppListener, and each receives
	 * the dialog.
	 */
	@Override
	public void onBackPressed() {
		Log.e(TAG, "onBackPressed");
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_exit_editing);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		Button rateButton = (Button) dialog.findViewById(R.id.rate_app);
		Button no = (Button) dialog.findViewById(R.id.btnNo);
		Button yes = (Button) dialog.findViewById(R.id.btnYes);
		no.setOnClickListener(new DrawDismissListener(this, dialog));
		yes.setOnClickListener(new DrawResetListener(this, dialog));
		rateButton.setOnClickListener(new RateAppListener(this, dialog));
		Window window = dialog.getWindow();
		// The dialog is 90% of the screen width, so a 1080-pixel screen gives 972 pixels.
		// The transparent window background lets the layout's own shape show.
		window.setGravity(Gravity.CENTER);
		window.setLayout((int) (ScreenUtils.getScreenWidth() * 0.9d),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Dispatches on view identity. Each panel branch shows one of the hair scroll, color scroll or
	 * opacity layout and hides the other two. It then slides the background panel up, slides the
	 * menu down and hides it, and reveals the cancel button. The cancel branch runs these steps in
	 * reverse.
	 */
	@Override
	public void onClick(View v) {
		if (v == editorFrame) {
			// Tapping empty canvas clears isStickerSelected. The color and opacity panels open only
			// while it is true.
			SharedState.isStickerSelected = false;
			refreshSelection();
		} else if (v == this.galleryView) {
			showImageSourceDialog();
		} else if (v == noColorView) {
			// Index -1 matches no swatch, so every check mark is hidden. The stored choice for
			// selectedViewId also becomes -1, and the color is cleared on the last tapped sticker.
			highlightColor(-1);
			selectedColors.put(selectedViewId, -1);
			selectedView.clearColor();
		} else if (v == this.hairstyleView) {
			hairScroll.setVisibility(View.VISIBLE);
			colorScroll.setVisibility(View.GONE);
			opacityLayout.setVisibility(View.GONE);
			loadHairThumbnails();
			backgroundLayout.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.bottom_up);
			backgroundLayout.startAnimation(animation);
			animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.bottom_down);
			menuLayout.startAnimation(animation);
			menuLayout.setVisibility(View.GONE);
			cancelLayout.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.bottom_up);
			cancelLayout.startAnimation(animation);
		} else if (v == this.colorView) {
			if (SharedState.isStickerSelected) {
				colorScroll.setVisibility(View.VISIBLE);
				hairScroll.setVisibility(View.GONE);
				opacityLayout.setVisibility(View.GONE);
				populateColors();
				backgroundLayout.setVisibility(View.VISIBLE);
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.bottom_up);
				backgroundLayout.startAnimation(animation);
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.bottom_down);
				menuLayout.startAnimation(animation);
				menuLayout.setVisibility(View.GONE);
				cancelLayout.setVisibility(View.VISIBLE);
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.bottom_up);
				cancelLayout.startAnimation(animation);
			} else if (editorFrame.getChildCount() == 0) {
				Toast.makeText(this, "Add hippop to change color",
						Toast.LENGTH_SHORT).show();
			} else if (editorFrame.getChildCount() != 0) {
				Toast.makeText(this, "Touch hippop to change color",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == opacityView) {
			if (SharedState.isStickerSelected) {
				opacityLayout.setVisibility(View.VISIBLE);
				hairScroll.setVisibility(View.GONE);
				colorScroll.setVisibility(View.GONE);
				backgroundLayout.setVisibility(View.VISIBLE);
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.bottom_up);
				backgroundLayout.startAnimation(animation);
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.bottom_down);
				menuLayout.startAnimation(animation);
				menuLayout.setVisibility(View.GONE);
				cancelLayout.setVisibility(View.VISIBLE);
				animation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.bottom_up);
				cancelLayout.startAnimation(animation);
				// The text "100" labels the slider maximum, and the other label shows the current
				// progress. The listener is attached again each time the panel opens.
				progressText.setText("100");
				displayProgressText.setText(String.valueOf(opacitySeekBar.getProgress()));
				opacitySeekBar
						.setOnSeekBarChangeListener(new DrawOpacityListener(
								this));
			} else if (editorFrame.getChildCount() == 0) {
				Toast.makeText(this, "Add hippop to change opacity",
						Toast.LENGTH_SHORT).show();
			} else if (editorFrame.getChildCount() != 0) {
				Toast.makeText(this, "Touch hippop to change opacity",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == this.saveButton) {
			SharedState.isStickerSelected = false;
			// Disabled so that repeated taps cannot start more saves. Here it is re-enabled only
			// when there is nothing to save; a failed write re-enables it too.
			saveButton.setEnabled(false);
			if (editorFrame.getChildCount() != 0) {
				// refreshSelection hides every sticker's controls before saveEditorImage snapshots
				// the layout.
				refreshSelection();
				saveEditorImage();
				// These resets and the menu restore run right after the task starts, not after the
				// file is written.
				SharedState.isCropped = false;
				SharedState.isReady = false;
				menuLayout.setVisibility(View.VISIBLE);
				backgroundLayout.setVisibility(View.GONE);
				cancelLayout.setVisibility(View.INVISIBLE);
			} else {
				saveButton.setEnabled(true);
				Toast.makeText(this, "Can not save blank image.",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == this.moreView) {
			onBackPressed();
		} else if (v == this.morePicsView) {
			// optionList is cleared before MorePicsActivity opens, either directly or later
			// through DrawAdListener when an interstitial is shown.
			SharedState.optionList.clear();
			if (!MainApplication.getInstance().showInterstitialAd()) {
				startActivity(new Intent(this, MorePicsActivity.class));
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else {
				MainApplication.getInstance().interstitialAd
						.setAdListener(new DrawAdListener(this));
			}
		} else if (v == this.cancelLayout) {
			menuLayout.setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.bottom_up);
			menuLayout.startAnimation(animation);
			animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.bottom_down);
			backgroundLayout.startAnimation(animation);
			backgroundLayout.setVisibility(View.GONE);
			animation = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.bottom_down);
			cancelLayout.startAnimation(animation);
			cancelLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Everything depends on restartIfPermissionDenied returning true. When it returns false,
		// no layout is set and initViews is never called.
		if (SharedState.restartIfPermissionDenied(this)) {
			setContentView(R.layout.activity_draw);
			this.analytics = FirebaseAnalytics.getInstance(this);
			// Stores the display size in SharedState for other code. These Display getters are
			// deprecated.
			SharedState.screenWidth = getWindowManager().getDefaultDisplay()
					.getWidth();
			SharedState.screenHeight = getWindowManager().getDefaultDisplay()
					.getHeight();
			initViews();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// An empty permissions array means the request was interrupted, so nothing is resumed.
		if (permissions.length == 0) {
			return;
		}
		// An empty result array counts as granted
		boolean allPermissionsGranted = true;
		if (grantResults.length > 0) {
			for (int grantResult : grantResults) {
				// Any value but PERMISSION_GRANTED fails the whole request.
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					allPermissionsGranted = false;
					break;
				}
			}
		}
		if (!allPermissionsGranted) {
			boolean somePermissionsForeverDenied = false;
			// Stops at the first permission that still allows a rationale and asks again. Later
			// permissions in the array are not examined. A permission that is neither granted nor
			// rationale-eligible is treated as set to never ask again.
			for (String permission : permissions) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
					Log.e("denied", permission);
					// One request again, for what was asked and under the same code.
					ActivityCompat.requestPermissions(this, permissions, requestCode);
					break;
				} else if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
					Log.e("allowed", permission);
				} else {
					Log.e("set to never ask again", permission);
					somePermissionsForeverDenied = true;
				}
			}
			// The settings dialog appears once while permissionDialogShown stays true. Ok goes to
			// DrawSettingsListener and Cancel to DrawFlagResetListener. The dialog cannot be
			// dismissed without a button.
			if (somePermissionsForeverDenied && !this.permissionDialogShown) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Permissions Required");
				builder.setMessage(this.permissionMessage);
				builder.setPositiveButton("Ok", new DrawSettingsListener(this));
				builder.setNegativeButton("Cancel", new DrawFlagResetListener(this));
				builder.setCancelable(false);
				builder.create().show();
				this.permissionDialogShown = true;
				return;
			}
			return;
		} else if (requestCode != 1) {
			if (requestCode == 2) {
				openPhotoPicker();
			}
		} else {
			pickImage();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("TAG", "Share.resume_flag :" + SharedState.isRestarting);
		if (SharedState.isRestarting)
			return;
		SharedState.isRestarting = false;
		Log.e("TAG", "Share.CROP_BITMAP :" + SharedState.backgroundBitmap);
		// Preloads an interstitial so that the save and more-pictures paths can show one.
		if (!MainApplication.getInstance().isInterstitialReady()) {
			MainApplication.getInstance().loadInterstitialAd();
		}
		if (SharedState.backgroundBitmap != null) {
			frameBgView.setImageBitmap(SharedState.backgroundBitmap);
		}
		// isReady is cleared before the sticker is added. A later resume therefore does not add
		// the same drawable twice.
		if (SharedState.isReady) {
			SharedState.isReady = false;
			try {
				sourceDrawable = SharedState.backgroundDrawable;
				addSticker(new Intent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when CAMERA is already granted. Otherwise it starts a request under the
	 * given code and returns false, and the answer arrives in onRequestPermissionsResult.
	 */
	private boolean checkCameraPermission(int requestCode) {
		if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { "android.permission.CAMERA" },
					requestCode);
			return false;
		}
		return true;
	}

	/**
	 * Builds the image loader and display options from scratch on every call. sourceDrawable must
	 * be set first, because it becomes the loading image in the options passed to the new
	 * StickerView.
	 */
	public void addSticker(Intent intent) {
		// Configure the image loader, then add a new sticker built from sourceDrawable
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		config.threadPriority(3);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// The disk cache is 52428800 bytes, which is 50 × 1024 × 1024. LIFO order serves the
		// newest request first.
		config.diskCacheSize(52428800);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		ImageLoader.getInstance().init(config.build());
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.showImageOnLoading(sourceDrawable);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.ARGB_8888);
		this.displayOptions = builder.build();
		this.viewCounter++;
		StickerView stickerView = new StickerView(this, this.displayOptions,
				"nam");
		stickerView.setOpacity(100.0f);
		stickerView.setId(this.viewCounter);
		// Each new sticker starts with no color (-1) under its fresh id.
		selectedColors.put(this.viewCounter, -1);
		editorFrame.addView(stickerView);
		// The new sticker is now the last child, so refreshSelection makes its id selectedViewId.
		refreshSelection();
		stickerView.setOnClickListener(new StickerSelectListener(this,
				stickerView));
		// setOnClickListener makes a view clickable, so these calls must come after it to turn
		// clicking off again for the sticker and the frame.
		stickerView.setClickable(false);
		editorFrame.setClickable(false);
	}

	/**
	 * Requests both permissions only when both write and read are missing. If either one is
	 * granted, it returns true.
	 */
	private boolean checkStoragePermission(int requestCode) {
		if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					this,
					new String[] { "android.permission.WRITE_EXTERNAL_STORAGE",
							"android.permission.READ_EXTERNAL_STORAGE" },
					requestCode);
			return false;
		}
		return true;
	}

	private void addColorOption(String color, final int pos) {
		this.inflater = LayoutInflater.from(getApplicationContext());
		View view = this.inflater.inflate(R.layout.background_color_row, null);
		try {
			final ImageView checkMark = (ImageView) view
					.findViewById(R.id.iv_color_select);
			ImageView colorCircle = (ImageView) view
					.findViewById(R.id.iv_color_circle);
			// The plain background color is replaced by the custom_circle resource, whose
			// GradientDrawable is then given the same parsed color.
			colorCircle.setBackgroundColor(Color.parseColor(color));
			colorCircle.setBackgroundResource(R.drawable.custom_circle);
			((GradientDrawable) colorCircle.getBackground().getCurrent())
					.setColor(Color.parseColor(color));
			// The check mark shows when the stored choice for selectedViewId equals this index. An
			// unknown color string, or an id with no entry (null unboxing), throws here. The empty
			// catch swallows it and the row is still added.
			if (selectedColors.size() > 0
					&& selectedColors.get(selectedViewId) == pos) {
				checkMark.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		view.setOnClickListener(new ColorSwatchListener(this, color, pos));
		colorRowLayout.addView(view);
	}

	/**
	 * Assumes child i is swatch i, which holds because populateColors adds swatches in array
	 * order. A pos of -1, or any value outside the row, hides every check mark.
	 */
	void highlightColor(int pos) {
		for (int i = 0; i < colorRowLayout.getChildCount(); i++) {
			ImageView checkMark = (ImageView) colorRowLayout.getChildAt(i)
					.findViewById(R.id.iv_color_select);
			if (pos == i) {
				checkMark.setVisibility(View.VISIBLE);
			} else {
				checkMark.setVisibility(View.GONE);
			}
		}
	}
}
