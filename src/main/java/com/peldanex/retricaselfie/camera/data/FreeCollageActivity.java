/*
 * Runs the free-collage editing screen: it reads image URIs from the launching intent, loads them
 * as bitmaps at a size chosen by image count, hands them to FreeView for layout, and lets the user
 * open bottom-bar panels for background, frame, stickers, text and common tools before the collage
 * is rendered and saved. The panels live in three container layouts held in static fields, and
 * clearEditorPanels empties all of them and resets panelOpen, so each panel-opening method calls
 * it first and only one panel is shown at a time. Per-photo blur, contrast, sharpness and blend
 * edit FreeView.bitmapHistory, and their OK and cancel buttons either commit that bitmap into
 * FreeView.savedBitmap or restore it from there. Saving renders through
 * FreeView.createResultBitmap, writes a JPEG through ImageSaver and opens ShareActivity with the
 * saved URI. When an interstitial ad is loaded, a bottom-bar tap shows it first and opens the
 * panel only after the ad closes.
 */
package com.peldanex.retricaselfie.camera.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanex.retricaselfie.camera.R;
import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BlurProcessor;
import unnamed.ColorPickerStyle;
import unnamed.ColorChangeListener;
import unnamed.ColorConfirmListener;
import unnamed.ColorPickerBuilder;
import unnamed.ImageLoader;
import unnamed.CollageSizeCalculator;
import unnamed.BackgroundResource;
import unnamed.BackgroundSelectorView;
import unnamed.GradientPreviewView;
import unnamed.StickerView;
import unnamed.EditorSettings;
import unnamed.BaseActivity;
import unnamed.FrameTemplate;
import unnamed.GradientResource;
import unnamed.BackKeyHandler;
import unnamed.SaveDirectory;
import unnamed.SaveCallback;
import unnamed.ImageSaver;
import unnamed.DisplayUtils;
import unnamed.StickerPanelView;
import unnamed.StickerItem;
import unnamed.StickerFactory;
import unnamed.NetworkUtils;
import unnamed.ConnectivityUtils;
import unnamed.CommonPanelView;
import unnamed.PhotoEditorBar;
import unnamed.PreviewView;
import unnamed.EffectPanelView;
import unnamed.FramePanelView;
import unnamed.ColorResource;
import unnamed.StickerResource;
import unnamed.CollageResource;

/**
 * Acts as FreeView's photo-tap listener through onPhotoClick and onEditorBarClose, as the
 * ImageLoader callback through onLoadStart, onLoadSuccess and onLoadFailed, and as the
 * CommonPanelView item listener through onCommonClicked.
 */
public class FreeCollageActivity extends BaseActivity implements
		FreeView.EditorBarClickListener, ImageLoader.ImageLoadListener, CommonPanelView.OnCommonClickedListener {
	/**
	 * These view fields are static so that the static clearEditorPanels can reach the containers
	 * and panels; they are filled in initViews and the toggle methods and are shared by every
	 * instance of the activity.
	 */
	public static RelativeLayout mainLayout;
	private static RelativeLayout subFunctionLayout;
	private static FrameLayout seekBarLayout;
	private static FrameLayout highBarLayout;
	public static ViewFreeBottomBar bottomBar;
	private TemplateTopBar topBar;
	private View topBackView;
	public static PhotoEditorBar photoEditorBar = null;

	private static CommonPanelView commonPanel;
	private static EffectPanelView effectPanel;
	private static FramePanelView framePanel;
	private static StickerPanelView stickerPanel;
	public static FreeView freeView;

	private static PreviewView extraView;
	public static BackgroundSelectorView backgroundSelector;
	private static SeekBar overlaySeekBar;
	/**
	 * Every OK and cancel handler of the adjustment panels sets this back to false; nothing in
	 * this class sets it to true.
	 */
	public static boolean adjusting = false;
	public static boolean filterChanged = false;
	public static boolean stickerShadowEnabled = false;
	/**
	 * Ratio of canvas height to width: 1 gives a square canvas, 4/3 a taller one and 3/4 a wider
	 * one, and onCommonClicked cycles through these three values.
	 */
	float zoomScale = 1.0f;
	
	/**
	 * Stays null until adjustImageBottomMargin first looks the view up, so clearEditorPanels
	 * checks it for null before changing its margin.
	 */
	public static View imageView;
	public static ImageView sharpnessOkButton, blurOkButton, contrastOkButton,
			contrastCancelButton, blendOkButton, sharpnessCancelButton,
			blendCloseButton, blendCloseIcon, blurCancelButton;
	public static SeekBar blurSeekBar, contrastSeekBar, sharpnessSeekBar;
	public static RelativeLayout blurPanel, contrastPanel, sharpnessPanel,
			blendPanel;
	public static HorizontalListView blendList;
	public static LibCollageViewSelectorFilterFreeee filterSelector;
	
	/**
	 * Blend mask images shown in the blend list; the first entry clears the mask.
	 */
	public static final Integer[] filterIds = { R.drawable.gradient1,
			R.drawable.i_mask_bokeh_1, R.drawable.i_mask_bokeh_2,
			R.drawable.i_mask_bokeh_3, R.drawable.i_mask_bokeh_4,
			R.drawable.i_mask_bokeh_5, R.drawable.i_mask_bokeh_6,
			R.drawable.i_mask_bokeh_7, R.drawable.i_mask_bokeh_8,
			R.drawable.i_mask_bokeh_9, R.drawable.i_mask_bokeh_10,
			R.drawable.i_mask_bokeh_11, R.drawable.i_mask_bokeh_12,
			R.drawable.i_mask_bokeh_13, R.drawable.i_mask_bokeh_14,
			R.drawable.i_mask_bokeh_15, R.drawable.i_mask_bokeh_16,
			R.drawable.i_mask_bokeh_17, R.drawable.i_mask_bokeh_18,
			R.drawable.i_mask_bokeh_19, R.drawable.i_mask_bokeh_20,
			R.drawable.i_mask_bokeh_21, R.drawable.i_mask_bokeh_22,
			R.drawable.i_mask_bokeh_23, R.drawable.i_mask_bokeh_24,
			R.drawable.i_mask_bokeh_25, R.drawable.i_mask_bokeh_26,
			R.drawable.i_mask_bokeh_27, R.drawable.i_mask_bokeh_28,
			R.drawable.i_mask_bokeh_29, R.drawable.i_mask_bokeh_30,
			R.drawable.i_mask_bokeh_31,

			
			R.drawable.i_mask_artistic_1, R.drawable.i_mask_artistic_2,
			R.drawable.i_mask_artistic_3, R.drawable.i_mask_artistic_4,
			R.drawable.i_mask_artistic_5, R.drawable.i_mask_artistic_6,
			R.drawable.i_mask_artistic_7, R.drawable.i_mask_artistic_8,
			R.drawable.i_mask_artistic_9, R.drawable.i_mask_artistic_10,
			R.drawable.i_mask_artistic_11, R.drawable.i_mask_artistic_12,
			R.drawable.i_mask_artistic_13, R.drawable.i_mask_artistic_14,
			R.drawable.i_mask_artistic_15, R.drawable.i_mask_artistic_16,
			R.drawable.i_mask_artistic_17,

			R.drawable.i_mask_lights_1,
			R.drawable.i_mask_lights_3, R.drawable.i_mask_lights_4,
			R.drawable.i_mask_lights_5, R.drawable.i_mask_lights_6,
			R.drawable.i_mask_lights_7, R.drawable.i_mask_lights_8,
			R.drawable.i_mask_lights_9, R.drawable.i_mask_lights_10,
			R.drawable.i_mask_lights_11, R.drawable.i_mask_lights_12,
			R.drawable.i_mask_lights_13, R.drawable.i_mask_lights_14,
			R.drawable.i_mask_lights_15, R.drawable.i_mask_lights_16,
			R.drawable.i_mask_lights_17, R.drawable.i_mask_lights_18,
			R.drawable.i_mask_lights_20, R.drawable.i_mask_lights_21,
			R.drawable.i_mask_lights_22, R.drawable.i_mask_lights_23,
			R.drawable.i_mask_lights_24, R.drawable.i_mask_lights_25,
			R.drawable.i_mask_lights_27, R.drawable.i_mask_lights_28,
			R.drawable.i_mask_lights_29, R.drawable.i_mask_lights_30,
			R.drawable.i_mask_lights_31, R.drawable.i_mask_lights_32,
			R.drawable.i_mask_lights_33, R.drawable.i_mask_lights_34,
			R.drawable.i_mask_lights_35, R.drawable.i_mask_lights_36,
			R.drawable.i_mask_lights_37, R.drawable.i_mask_lights_38, };
	
	/**
	 * True while any editor panel is open; onKeyDown reads it to decide whether back closes the
	 * panel or shows the exit dialog.
	 */
	static boolean panelOpen = false;

	/**
	 * bitmaps holds the working images loaded by ImageLoader, and originalBitmaps holds mutable
	 * copies of them taken at load time; both are static, so they are shared across instances.
	 */
	public static List<Bitmap> bitmaps, originalBitmaps;
	private int viewWidth;

	/**
	 * Optional handler that gets the first chance at the back key; clearEditorPanels and
	 * onPhotoClick reset it to null.
	 */
	static BackKeyHandler backKeyHandler;

	/**
	 * Set in onActivityResult and read and cleared in onResume, so the sticker or background panel
	 * reopens once the activity comes back to the front.
	 */
	private boolean resumeSticker;
	private boolean resumeBackground;
	int currentIndex = 0;
	List<Uri> imageUris;
	
	Bitmap resultBitmap = null;

	/**
	 * Last frame chosen in the frame panel; onResume and setZoomScale apply it again after the
	 * canvas is refreshed or resized.
	 */
	FrameTemplate frameTemplate = null;
	int maxWidth;
	int canvasHeight;
	int maxHeight = 0;
	/**
	 * Starting position of the background-blur seek bar; with its maximum of 400 and the division
	 * by 10 in applyBlurRadius, 20 stands for a blur radius of 2.
	 */
	int defaultProgress=20;
	int currentProgress=0;
	int minProgress=10;
	public static boolean showShadow;
	/**
	 * Holds "FrameUse_" plus the chosen frame's name once a frame is picked; shareResult reads it.
	 */
	private String frameUseKey = "";

	private String templateUseKey = "";

	/**
	 * Request code that onActivityResult matches before it reads sticker data from the returned
	 * intent.
	 */
	private int stickerRequestCode = 291;

	/**
	 * Duration in milliseconds of the slide-up animation played when a panel opens.
	 */
	int animDuration = 300;

	boolean isSaving = false;

	/**
	 * Replaced by a new instance each time one of the loadInterstitialAd methods runs, so isLoaded
	 * always refers to the most recent request.
	 */
	InterstitialAd interstitialAd;

	EditText textInput;
	ImageView fontButton;
	GradientPreviewView gradientView;
	AlertDialog gradientDialog;
	/**
	 * Background images offered in the text dialog's grid; index 0 stands for drawing the text
	 * with no background image.
	 */
	int[] backgroundResIds = new int[] {
			R.drawable.bggg,
			R.drawable.ground_0,
			R.drawable.ground_1,
			R.drawable.ground_2,
			R.drawable.ground_3,
			R.drawable.ground_4,
			R.drawable.ground_5,
			R.drawable.ground_6,
			R.drawable.ground_7,
			R.drawable.ground_8,
			R.drawable.ground_9,
			R.drawable.ground_10,
			R.drawable.ground_11,
			R.drawable.ground_12,
			R.drawable.ground_13,
			R.drawable.ground_14,
			R.drawable.ground_15,
			R.drawable.ground_16,
			R.drawable.ground_17,
			R.drawable.ground_18,
			R.drawable.ground_19,
			R.drawable.ground_20

	};

	/**
	 * Either 0 for plain text or a drawable resource id from backgroundResIds; the text dialog's
	 * done button chooses its drawing method by this value.
	 */
	int selectedBackgroundId = 0;
	GridView fontGrid;
	GridView backgroundGrid;
	Handler handler = new Handler();

	/**
	 * Passed as the first argument of getCollageSize in onCreate.
	 */
	int maxImageSize = 960;
	AlertDialog textDialog;
	ImageView doneButton,cancelButton;
	ImageView textButton;
	ImageView colorButton;
	TextView textPreview;

	/**
	 * panelOpen is static and could still hold true from an earlier instance, so each new activity
	 * starts with it cleared.
	 */
	public FreeCollageActivity() {
		panelOpen = false;
	}
	
	/**
	 * Makes the window full screen without a title, starts loading an interstitial ad, builds the
	 * views, then starts loading the images at a size that depends on how many there are.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_free_collage);
		loadInterstitialAd();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent startIntent = getIntent();

		// The intent extra "uris" carries the images as strings, each parsed into a Uri; the loop
		// needs the extra to be present.
		ArrayList<String> imagePathList = startIntent.getStringArrayListExtra("uris");
		imageUris = new ArrayList<Uri>();
		for (int i = 0; i < imagePathList.size(); i++) {
			Uri uri = Uri.parse(imagePathList.get(i));
			imageUris.add(uri);
		}
		// initViews must run before anything else, because the size and loading calls below use
		// freeView and the static layouts it finds.
		initViews();
		// When there is no network connection, adjustLayoutMargins pulls the panels down and hides
		// the ad banner.
		if (!ConnectivityUtils.isConnected(this)) {
			adjustLayoutMargins();
		} else {
			try {
				Class.forName("android.os.AsyncTask");
			} catch (Throwable ignore) {
			}
		}
		// For example, four URIs give 600 on a device that is not low on memory; the same size
		// goes to freeView for cropping and to the loader for decoding.
		int cropSize = getCollageSize(maxImageSize,imageUris.size());
		freeView.setCropSize(cropSize);
		// Loading is asynchronous: the loader reports back through onLoadStart, onLoadSuccess or
		// onLoadFailed on this activity.
		ImageLoader.loadBitmaps(this, imageUris, cropSize, this);
	}

	/**
	 * onActivityResult runs before onResume when the activity returns from another screen, so the
	 * resume flags it sets are already in place here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
				// frameTemplate is null until a frame is chosen, so no frame is applied on the
				// first resume.
				if(frameTemplate != null){
				freeView.setFrame(frameTemplate);
				}
				freeView.refresh();
				
				
				// Each flag reopens its panel once and is then cleared, so a later resume leaves
				// the panels alone.
				if(resumeSticker){
					clearEditorPanels();
					//sticker panel starts
					showStickerPanel();
					resumeSticker = false;
				}
				if(resumeBackground){
					clearEditorPanels();
					toggleBackgroundPanel();
					resumeBackground = false;
				}
				
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Maps the number of images to the edge length used to decode and crop each image; fewer
	 * images get more pixels each, for example three images give 700 normally and 500 when memory
	 * is low.
	 */
	public int getCollageSize(int defaultSize, int imageCount) {
		int size = 400;

		// Unless memory is low, the first, larger size of each pair is used, so four images give
		// 600 instead of 400.
		boolean isHighQuality = !NetworkUtils.isLowMemory();

		switch (imageCount) {
		case 1:
			size = isHighQuality ? 960 : 800;

			break;
		case 2:
			size = isHighQuality ? 800 : 600;
			break;
		case 3:
			size = isHighQuality ? 700 : 500;
			break;
		case 4:
			size = isHighQuality ? 600 : 400;
			break;
		case 5:
			size = isHighQuality ? 520 : 340;
			break;
		case 6:
			size = isHighQuality ? 460 : 300;
			break;
		case 7:
			size = isHighQuality ? 450 : 300;
			break;
		case 8:
			size = isHighQuality ? 430 : 280;
			break;
		case 9:
			size = isHighQuality ? 400 : 260;
			break;
		// Zero images or ten or more fall here and get 612 whatever the memory state.
		default:
			size = 612;
			break;
		}
		return size;
	}
	/**
	 * Opens the exit confirmation dialog when the top back view is tapped.
	 */
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showExitDialog();
		}
	}


	/**
	 * Looks up every view, sizes the FreeView canvas as a square that fits both screen width and
	 * the height left for it, sets the initial background, and wires the seek bars and the OK and
	 * cancel buttons of the adjustment panels.
	 */
	private void initViews() {

		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		subFunctionLayout = (RelativeLayout) findViewById(R.id.ly_sub_function);
		seekBarLayout = (FrameLayout) findViewById(R.id.seekbarlayout);
		highBarLayout = (FrameLayout) findViewById(R.id.highbarlayout);

		bottomBar = (ViewFreeBottomBar) findViewById(R.id.viewTemplateBottomBar1);
		bottomBar
				.setOnFreeBottomBarItemClickListener(new BottomBarListenerImpl());
		topBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
		topBar.setOnTemplateTopBarListener(new TopBarListenerImpl());
		topBackView = findViewById(R.id.vTopBack);
		topBackView.setOnClickListener(new BackClickListener());
		freeView = (FreeView) findViewById(R.id.freeView);

		freeView.setViewFreePhotoEditorBarOnClickListener(this);
		// Vertical room for the canvas: screen height in dp minus 240 dp, turned into pixels.
		canvasHeight = DisplayUtils.dip2px(FreeCollageActivity.this,DisplayUtils.getScreenHeightDp(FreeCollageActivity.this) - 240);
		maxWidth = DisplayUtils.getScreenWidth(FreeCollageActivity.this);
		// The canvas is a square of the smaller of the two limits; for example, 560 dp at 3x
		// density gives 1680 px of height against a 1080 px wide screen, so the canvas becomes
		// 1080 by 1080.
		if (canvasHeight > maxWidth + 0.5f) {

			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) freeView
					.getLayoutParams();
			lParams.width = maxWidth;
			lParams.height = (int) (maxWidth + 0.5f);
			zoomScale = 1.0f;
			viewWidth = lParams.width;
			maxHeight = lParams.height;
		} else {

			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) freeView
					.getLayoutParams();
			lParams.width = (int) (canvasHeight + 0.5f);
			lParams.height = canvasHeight;
			zoomScale = 1.0f;
			viewWidth = lParams.width;
			maxHeight = lParams.height;
		}

		// The calculator's resource at index count minus 11 becomes the starting background, drawn
		// in background mode 1.
		CollageSizeCalculator collageCalculator = new CollageSizeCalculator(
				this, 2, null);
		freeView.applyBackground(
				1,
				collageCalculator.getRes(collageCalculator.getCount() - 11));

		filterSelector = (LibCollageViewSelectorFilterFreeee) findViewById(R.id.viewSelectorFilter);
		// A tap on the empty area around the collage deselects all photos and stickers, closes
		// every panel and brings the bottom bar back.
		mainLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				freeView.unselectAll();
				clearEditorPanels();
				bottomBar.setVisibility(View.VISIBLE);
				freeView.stickerView.unselectAll();
				freeView.stickerView.invalidate();
			}
		});

		blendPanel = (RelativeLayout) findViewById(R.id.blend_horizontalListView);
		blendList = (HorizontalListView) findViewById(R.id.blend_scrollView);
		blendCloseButton = (ImageView) findViewById(R.id.ivCloseBlend);

		// The blend strip lists filterIds through filterAdapter.
		blendList.setAdapter(filterAdapter);
		contrastPanel = (RelativeLayout) findViewById(R.id.contrast_seekbar);
		contrastSeekBar = (SeekBar) findViewById(R.id.contrast_seekbar1);
		blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar1);
		// The blur seek bar runs from 0 to 400.
		blurSeekBar.setMax(400);
		sharpnessSeekBar = (SeekBar) findViewById(R.id.Sharpness_seekbar1);
		sharpnessPanel = (RelativeLayout) findViewById(R.id.Sharpness_seekbar);
		blurPanel = (RelativeLayout) findViewById(R.id.blur_seekbar);
		blurOkButton = (ImageView) findViewById(R.id.ivOkBlur);
		contrastOkButton = (ImageView) findViewById(R.id.ivOkcontrast);
		blurCancelButton = (ImageView) findViewById(R.id.ivCancelBlur);
		contrastCancelButton = (ImageView) findViewById(R.id.ivCancelcontrast);
		sharpnessOkButton = (ImageView) findViewById(R.id.ivOkSharpness);
		sharpnessCancelButton = (ImageView) findViewById(R.id.ivCancelSharpness);
		blendOkButton = (ImageView) findViewById(R.id.ivOkBlend);
		blendCloseIcon = (ImageView) findViewById(R.id.ivCloseBlend);

		contrastSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						freeView.setContrast(progress);

					}
				});

		blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Each move of the blur bar reapplies blur to the bitmap currently held in
				// FreeView.bitmapHistory, with the raw progress value.
				freeView.setBlur(FreeView.bitmapHistory.getBitmap(), progress);

			}
		});
		
		sharpnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				freeView.setSharpness(progress);

			}
		});

		// Commits the blur: the edited bitmap becomes the new saved state, and the panels and the
		// photo editor bar are hidden.
		blurOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjusting = false;
				// Each list entry that is the very same object as the history bitmap, compared by
				// reference, is replaced by FreeView.placeholderBitmap.
				for (int i = 0; i < bitmaps.size(); i++) {
					Bitmap bitmap = bitmaps.get(i);
					if (bitmap == FreeView.bitmapHistory.getBitmap()) {
						bitmaps.set(i, FreeView.placeholderBitmap);
					}
				}

				// savedBitmap is what the cancel buttons restore, so after this the edit survives
				// a later cancel.
				FreeView.savedBitmap = FreeView.bitmapHistory.getBitmap();

				blendPanel.setVisibility(View.GONE);
				contrastPanel.setVisibility(View.GONE);
				blurPanel.setVisibility(View.GONE);
				sharpnessPanel.setVisibility(View.GONE);
				PhotoEditorBar.barView.setVisibility(View.GONE);
			}
		});

		// Drops the blur edit by putting FreeView.savedBitmap back into the history and hiding the
		// same panels.
		blurCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjusting = false;

				FreeView.bitmapHistory.setBitmap(FreeView.savedBitmap);
				blendPanel.setVisibility(View.GONE);
				contrastPanel.setVisibility(View.GONE);
				blurPanel.setVisibility(View.GONE);
				sharpnessPanel.setVisibility(View.GONE);
				PhotoEditorBar.barView.setVisibility(View.GONE);
			}
		});

		// Commits a contrast edit in the same way as the blur OK button.
		contrastOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjusting = false;
				for (int i = 0; i < bitmaps.size(); i++) {
					Bitmap bitmap = bitmaps.get(i);
					if (bitmap == FreeView.bitmapHistory.getBitmap()) {
						bitmaps.set(i, FreeView.placeholderBitmap);
					}
				}

				FreeView.savedBitmap = FreeView.bitmapHistory.getBitmap();

				blendPanel.setVisibility(View.GONE);
				contrastPanel.setVisibility(View.GONE);
				blurPanel.setVisibility(View.GONE);
				sharpnessPanel.setVisibility(View.GONE);
				PhotoEditorBar.barView.setVisibility(View.GONE);
			}
		});

		// Reverts a contrast edit to FreeView.savedBitmap, as the blur cancel button does.
		contrastCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjusting = false;

				FreeView.bitmapHistory.setBitmap(FreeView.savedBitmap);
				blendPanel.setVisibility(View.GONE);
				contrastPanel.setVisibility(View.GONE);
				blurPanel.setVisibility(View.GONE);
				sharpnessPanel.setVisibility(View.GONE);
				PhotoEditorBar.barView.setVisibility(View.GONE);
			}
		});
		
		// Commits a sharpness edit in the same way as the blur OK button.
		sharpnessOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjusting = false;
				for (int i = 0; i < bitmaps.size(); i++) {
					Bitmap bitmap = bitmaps.get(i);
					if (bitmap == FreeView.bitmapHistory.getBitmap()) {
						bitmaps.set(i, FreeView.placeholderBitmap);
					}
				}

				FreeView.savedBitmap = FreeView.bitmapHistory.getBitmap();

				blendPanel.setVisibility(View.GONE);
				contrastPanel.setVisibility(View.GONE);
				blurPanel.setVisibility(View.GONE);
				sharpnessPanel.setVisibility(View.GONE);
				PhotoEditorBar.barView.setVisibility(View.GONE);
			}
		});

		// Reverts a sharpness edit to FreeView.savedBitmap.
		sharpnessCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjusting = false;

				FreeView.bitmapHistory.setBitmap(FreeView.savedBitmap);
				blendPanel.setVisibility(View.GONE);
				contrastPanel.setVisibility(View.GONE);
				blurPanel.setVisibility(View.GONE);
				sharpnessPanel.setVisibility(View.GONE);
				PhotoEditorBar.barView.setVisibility(View.GONE);
			}
		});
		
		// Commits the chosen blend mask in the same way as the other OK buttons.
		blendOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjusting = false;
				for (int i = 0; i < bitmaps.size(); i++) {
					Bitmap bitmap = bitmaps.get(i);
					if (bitmap == FreeView.bitmapHistory.getBitmap()) {
						bitmaps.set(i, FreeView.placeholderBitmap);
					}
				}

				FreeView.savedBitmap = FreeView.bitmapHistory.getBitmap();

				blendPanel.setVisibility(View.GONE);
				contrastPanel.setVisibility(View.GONE);
				blurPanel.setVisibility(View.GONE);
				sharpnessPanel.setVisibility(View.GONE);
				PhotoEditorBar.barView.setVisibility(View.GONE);
			}
		});

		// Closes the blend strip and reverts to FreeView.savedBitmap; blendCloseButton and
		// blendCloseIcon are looked up from the same view id.
		blendCloseIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				adjusting = false;

				FreeView.bitmapHistory.setBitmap(FreeView.savedBitmap);
				blendPanel.setVisibility(View.GONE);
				contrastPanel.setVisibility(View.GONE);
				blurPanel.setVisibility(View.GONE);
				sharpnessPanel.setVisibility(View.GONE);
				PhotoEditorBar.barView.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Finds the image view, stores it in the static imageView and sets its bottom margin to 180
	 * dp; the margin argument is not read.
	 */
	public void adjustImageBottomMargin(int margin) {

		imageView = findViewById(R.id.image);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView
				.getLayoutParams();

		// Both branches set the same 180 dp margin, so connectivity does not change the outcome
		// here.
		if (ConnectivityUtils.isConnected(this)) {
			// A missing params object is left as null and then passed back to setLayoutParams
			// unchanged.
			if (lp != null) {
				lp.bottomMargin = DisplayUtils.dip2px(this, 180);
			}
		} else {
			if (lp != null) {
				lp.bottomMargin = DisplayUtils.dip2px(this, 180);
			}
		}

		imageView.setLayoutParams(lp);

	}

	/**
	 * Used when offline: moves the image, the sub-function layout and the seek bar layout closer
	 * to the bottom, drops the bottom bar's margin to zero and hides the ad banner.
	 */
	protected void adjustLayoutMargins() {

		View v = findViewById(R.id.image);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		if (lp != null) {
			lp.bottomMargin = DisplayUtils.dip2px(this, 150);
		}

		RelativeLayout.LayoutParams sub = (RelativeLayout.LayoutParams) subFunctionLayout
				.getLayoutParams();
		if (sub != null) {
			sub.bottomMargin = DisplayUtils.dip2px(this, 100);
		}

		FrameLayout v1 = (FrameLayout) findViewById(R.id.seekbarlayout);
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) v1
				.getLayoutParams();
		if (lp1 != null) {
			lp1.bottomMargin = DisplayUtils.dip2px(this, 100);
		}
		v1.setLayoutParams(lp1);

		RelativeLayout.LayoutParams v2 = (RelativeLayout.LayoutParams) bottomBar
				.getLayoutParams();
		if (v2 != null) {
			v2.bottomMargin = DisplayUtils.dip2px(this, 0);
		}

		// INVISIBLE keeps the banner's space in the layout while hiding it.
		View bannerView = findViewById(R.id.ad_banner);
		bannerView.setVisibility(View.INVISIBLE);

	}

	/**
	 * Hands the loaded bitmaps and their URIs to freeView and lays them out inside the current
	 * canvas size; nothing happens when the list is empty.
	 */
	private void loadCollageImages() {

		if (bitmaps.size() > 0) {
			freeView.imageCount = bitmaps.size();
			freeView.setImages(bitmaps, imageUris);
			freeView.layoutImages(viewWidth, maxHeight);
		}
	}

	/**
	 * Static reset used before opening any panel and when closing one: empties the three panel
	 * containers, releases and drops every panel reference, deselects the bottom bar items and
	 * clears panelOpen and the back-key handler.
	 */
	public static void clearEditorPanels() {

		// All three containers are emptied first, so any panel view still attached is detached
		// before its reference is dropped.
		subFunctionLayout.removeAllViews();
		seekBarLayout.removeAllViews();
		highBarLayout.removeAllViews();

		overlaySeekBar = null;
		extraView = null; 

		if (effectPanel != null) {
			effectPanel.dispose();
			effectPanel = null;
		}
		if (framePanel != null) {
			framePanel.dispose();
			framePanel = null;
		}

		if (stickerPanel != null) {
			stickerPanel.dispose();
			stickerPanel = null;
		}

		if (backgroundSelector != null) {
			backgroundSelector.dispose();
			backgroundSelector = null;
		}
		// The common panel is only dropped, not disposed, unlike the other panels.
		if (commonPanel != null) {
			commonPanel = null;
		}

		if (photoEditorBar != null) {
			photoEditorBar.release();
			photoEditorBar = null;
		}

		// bottomBar must already be set by initViews; this call deselects its items.
		bottomBar.resetItems();

		panelOpen = false;
		// Without a panel there is nothing to route the back key to, so the handler is cleared
		// along with the panels.
		backKeyHandler = null;
		
		// The margin set here is 180 raw pixels, with no dp conversion, unlike
		// adjustImageBottomMargin.
		if (imageView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			lp.bottomMargin = 180;
			imageView.setLayoutParams(lp);
		}

	}

		

	/**
	 * Closes the background selector if it is open; otherwise opens a new one 120 dp tall in
	 * highBarLayout with a slide-up animation and marks its bottom-bar item as selected.
	 */
	public void toggleBackgroundPanel() {
		
		if (backgroundSelector != null) {
			clearEditorPanels();
			bottomBar.setItemSelected(ViewFreeBottomBar.BarItem.Background, false);
			
						
			adjustImageBottomMargin(0);
		} else {
			clearEditorPanels();
			bottomBar.setItemSelected(ViewFreeBottomBar.BarItem.Background, true);
			panelOpen = true;
			backgroundSelector = new BackgroundSelectorView(this, null);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundSelector
					.getLayoutParams();
			int height = DisplayUtils.dip2px(this, 120);
			// The new view has no layout params yet in the usual case, so full width and 120 dp
			// height are applied.
			layoutParams = layoutParams == null ? new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height)
					: layoutParams;
			backgroundSelector.setLayoutParams(layoutParams);
			// Slides from one panel height below its final place up to it, taking animDuration
			// milliseconds.
			TranslateAnimation moveAnim = new TranslateAnimation(0, 0, height, 0);
			moveAnim.setDuration(animDuration);
			highBarLayout.addView(backgroundSelector);
			backgroundSelector
					.setOnNewBgItemClickListener(new BackgroundSelectListenerImpl());
			adjustImageBottomMargin(60);
			backgroundSelector.startAnimation(moveAnim);
			
		}

	}

	
	/**
	 * Opens the sticker picker as tall as the whole screen; panelOpen is not set here and no
	 * bottom-bar item is selected.
	 */
	public void showStickerPanel() {

		clearEditorPanels();
		stickerPanel = new StickerPanelView(this, null);
		stickerPanel.setOnStickerChooseListener(new StickerPanelListenerImpl());
		// The params use the screen height in pixels, so the panel covers the full screen height.
		highBarLayout.addView(stickerPanel,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						DisplayUtils.getScreenHeight(this)));


	}
	
	/**
	 * Marks the text item as selected, opens the text editor dialog, then clears the selection 500
	 * ms later through DelayedPanelHide.
	 */
	public void showTextPanel() {
		clearEditorPanels();
		bottomBar.setItemSelected(ViewFreeBottomBar.BarItem.label, true);
		showTextEditorDialog();
		Handler handler = new Handler();
		// A new Handler is built here; it is not the activity's shared handler field.
		handler.postDelayed(new DelayedPanelHide(), 500);

	}
	
	/**
	 * Clears the text item's selected state; an exception is printed and ignored so the delayed
	 * task cannot crash the screen.
	 */
	class DelayedPanelHide implements Runnable {
		@Override
		public void run() {
			try {
				
					bottomBar.setItemSelected(ViewFreeBottomBar.BarItem.label, false);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
	

	/**
	 * Same open and close pattern as toggleBackgroundPanel, for the frame picker, which reports
	 * choices to FrameSelectListenerImpl.
	 */
	public void toggleFramePanel() {
		if (framePanel != null) {
			clearEditorPanels();
			bottomBar.setItemSelected(ViewFreeBottomBar.BarItem.Frame, false);
			adjustImageBottomMargin(0);
		} else {
			clearEditorPanels();
			bottomBar.setItemSelected(ViewFreeBottomBar.BarItem.Frame, true);
			panelOpen = true;
			framePanel = new FramePanelView(this, null);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) framePanel
					.getLayoutParams();
			int height = DisplayUtils.dip2px(this, 120);
			layoutParams = layoutParams == null ? new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height)
					: layoutParams;
			framePanel.setLayoutParams(layoutParams);
			TranslateAnimation moveAnim = new TranslateAnimation(0, 0, height, 0);
			moveAnim.setDuration(animDuration);
			highBarLayout.addView(framePanel);
			framePanel
					.setOnTemplateFrameSelectorListener(new FrameSelectListenerImpl());
			adjustImageBottomMargin(70);
			framePanel.startAnimation(moveAnim);
			
		}
	}
	
	
	
	/**
	 * Opens or closes the common tools panel, whose item taps go to onCommonClicked on this
	 * activity.
	 */
	private void toggleCommonPanel() {
		if (commonPanel != null) {
			clearEditorPanels();
			commonPanel = null;
			adjustImageBottomMargin(0);
		} else {
			clearEditorPanels();
			if (commonPanel == null) {
				commonPanel = new CommonPanelView(this);
				commonPanel.setOnCommonClickedListener(this);
			}

			panelOpen = true;
			if ((RelativeLayout.LayoutParams) commonPanel.getLayoutParams() == null) {
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonPanel
					.getLayoutParams();
			int height = DisplayUtils.dip2px(this, 120);

			layoutParams = layoutParams == null ? new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height)
					: layoutParams;

			commonPanel.setLayoutParams(layoutParams);
			TranslateAnimation moveAnim = new TranslateAnimation(0, 0, height, 0);
			moveAnim.setDuration(animDuration);

			// clearEditorPanels has just emptied subFunctionLayout, so this check passes and the
			// panel is added to highBarLayout with its slide-up animation.
			if (subFunctionLayout.indexOfChild(commonPanel) < 0) {
				highBarLayout.addView(commonPanel);

				adjustImageBottomMargin(70);
				commonPanel.startAnimation(moveAnim);
				
			}
			bottomBar.setItemSelected(ViewFreeBottomBar.BarItem.Common, true);

		}
	}
	
	/**
	 * Releases bitmaps and views in order: the photo editor bar, the FreeView contents, the last
	 * result bitmap, every loaded bitmap, the shared cache, and finally the panels.
	 */
	@Override
	protected void onDestroy() {
		// Removes and releases the photo editor bar while bottomBar and subFunctionLayout are
		// still valid.
		onEditorBarClose();
		if (freeView != null) {
			freeView.clearStickers();
			freeView.recycleImages();
			freeView.release();
		}
		if (resultBitmap != null) {
			if (resultBitmap.isRecycled() == false) {
				resultBitmap.recycle();
			}
			resultBitmap = null;
		}
		// Each non-null bitmap not yet recycled is recycled, then the static list is cleared and
		// set to null so no other code uses the freed bitmaps.
		if(bitmaps != null){
			for(int i=0;i<bitmaps.size();i++){
				if(bitmaps.get(i)!=null && bitmaps.get(i).isRecycled() == false){
					bitmaps.get(i).recycle();
				}
			}
			bitmaps.clear();
			bitmaps = null;
		}
		// Setting the cache to null drops the shared cache held by NetworkUtils.
		NetworkUtils.setCache(null);
		// Runs last and needs bottomBar, which is still set at this point.
		clearEditorPanels();
		super.onDestroy();
	}

	/**
	 * The back key goes first to backKeyHandler; if that does not handle it, an open panel is
	 * closed, and otherwise the exit dialog is shown. The method returns false for every key, so
	 * the event is reported as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// if key handler exists, call handler always
			boolean handled = false;
			// The handler is consulted even when no panel is open.
			if (backKeyHandler != null) {
				handled = backKeyHandler.onKeyDown(keyCode, event);
			}
			if (!handled) {
				// panelOpen decides whether back just closes the open panel or asks before leaving
				// the screen.
				if (panelOpen) {
					clearEditorPanels();
					bottomBar.setVisibility(View.VISIBLE);
				} else {
					bottomBar.setVisibility(View.VISIBLE);
					showExitDialog();

				}
			}
		}
		return false;
	}


	
	/**
	 * Shows the progress dialog while images are decoded; onLoadSuccess and onLoadFailed dismiss
	 * it.
	 */
	@Override
	public void onLoadStart() {
		showProcessDialog();

	}

	/**
	 * Receives the decoded images, keeps mutable copies as originals, builds a blurred background
	 * from the first image when blurring is enabled, then lays the images out.
	 */
	@Override
	public void onLoadSuccess(List<Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
		// Copies are made before any editing, with each source bitmap's own config and marked
		// mutable.
		originalBitmaps = new ArrayList<Bitmap>();
		for(int i=0 ; i<bitmaps.size(); i++){
			originalBitmaps.add(bitmaps.get(i).copy(bitmaps.get(i).getConfig(), true));
		}
		// The blurred background is made from the first image cropped to a square and scaled to
		// 300 by 300, with radius 10.
		if(EditorSettings.useBlur){
		BlurProcessor blur = new BlurProcessor(scaleBitmap(cropToSquare(bitmaps.get(0)), 300, 300));
		blur.blur(10);
		Log.i("blur", "BlurEnd");
		if(blur.getBitmap()!=null && !blur.getBitmap().isRecycled()){
			BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), blur.getBitmap());
			bmpDrawable.setDither(true);
			freeView.setBlurBackground(bmpDrawable,blur.getBitmap());
		}
		}
		// When no image was decoded, a toast is shown and nothing is laid out.
		if (bitmaps == null || bitmaps.size() < 1) {
			Toast.makeText(this, "Image is not exist!", Toast.LENGTH_LONG).show();
		} else {
			// Images are laid out before panels are reset, so the later deselect calls act on the
			// placed images and stickers.
			loadCollageImages();
			toggleCommonPanel();
			dismissProcessDialog();
			freeView.unselectAll();
			clearEditorPanels();
			bottomBar.setVisibility(View.VISIBLE);
			freeView.stickerView.unselectAll();
			freeView.stickerView.invalidate();
		}

	}

	/**
	 * A failed load only dismisses the progress dialog; the screen stays without images.
	 */
	@Override
	public void onLoadFailed() {
		dismissProcessDialog();

	}
	
	/**
	 * Gets the rendered collage from FreeView and starts writing it to disk.
	 */
	class ShareResultListener implements FreeView.ResultListener {

		/**
		 * The copy in EditorSettings.resultBitmap outlives resultBitmap, which is recycled once
		 * saving finishes or fails. The image is saved as JPEG to PICTURESAPPDIR.
		 */
		@Override
		public void onResultBitmap(Bitmap bitmap) {
			EditorSettings.resultBitmap=bitmap.copy(bitmap.getConfig(), true);
			resultBitmap = bitmap; 
			ImageSaver.saveImage(FreeCollageActivity.this, bitmap,
					SaveDirectory.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
					new SaveCallbackImpl());
		}

		/**
		 * Both outcomes recycle resultBitmap, reset isSaving and dismiss the progress dialog.
		 */
		class SaveCallbackImpl implements SaveCallback {

			/**
			 * On failure nothing is shown; the rendered bitmap is recycled and the state reset.
			 */
			@Override
			public void onSaveFailed(Exception e) {
				if (resultBitmap != null && resultBitmap.isRecycled() == false) {
					resultBitmap.recycle();
				}
				resultBitmap = null;
				isSaving = false;
				dismissProcessDialog();

			}

			/**
			 * On success with a URI, the file path is stored in EditorSettings.savedPath and
			 * ShareActivity opens with the URI as the string extra "uri".
			 */
			@Override
			public void onSaveSuccess(String filePath, Uri uri) {
				// A null URI skips the share screen, though cleanup below still runs.
				if (uri != null) {
					EditorSettings.savedPath = filePath;
					Log.e("File Path:",filePath);
					Intent shareIntent = new Intent(FreeCollageActivity.this,ShareActivity.class);
					shareIntent.putExtra("uri", uri.toString());
					startActivity(shareIntent);

				}
				// The bitmap is recycled only once, guarded by isRecycled, before the field is
				// cleared.
				if (resultBitmap != null && resultBitmap.isRecycled() == false) {
					resultBitmap.recycle();
					resultBitmap = null;
				}
				resultBitmap = null;
				isSaving = false;
				dismissProcessDialog();
			}
		}

	} 

	/**
	 * Closes all panels, recycles any earlier result, then asks FreeView to render the collage at
	 * the width for level "middle" and passes the result to ShareResultListener.
	 */
	private void shareResult() {

		clearEditorPanels();

		if (frameUseKey != null && frameUseKey != "") {
			Map<String, String> params = new HashMap<String, String>();
			params.put("FrameUse", frameUseKey);
		}

		if (templateUseKey != null && templateUseKey != "") {
			Map<String, String> params = new HashMap<String, String>();
			params.put("TemplateUse", templateUseKey);
		}

		// Output width comes from ConnectivityUtils for the level "middle".
		int desiredWidth =  ConnectivityUtils.getSizeByLevel("middle");
		// An earlier result bitmap is freed before a new one is rendered, so only one result is
		// held at a time.
		if(resultBitmap !=null){
			if(resultBitmap.isRecycled() == false){
				resultBitmap.recycle();
			}
			resultBitmap = null;
		}
		freeView.createResultBitmap(desiredWidth, new ShareResultListener());
	}

	/**
	 * Handles a returned sticker choice and sets the resume flags that onResume acts on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == stickerRequestCode) {
			addStickerFromIntent(data);
		}
		// Both flags are reset on every result so that only the code just returned decides which
		// panel reopens.
		resumeBackground = false;
		resumeSticker = false; 
		// Result code 256 reopens the sticker panel on resume, and 257 reopens the background
		// panel.
		if(resultCode == 256){
			resumeSticker = true; 
			
		}
		
		if(resultCode == 257){

			resumeBackground = true;
		}
		
	}

	
	/**
	 * Reads "stickerResName" and "stickerType" from the returned intent, picks the sticker set by
	 * type, and loads the named sticker into FreeView; a failure shows a toast.
	 */
	private void addStickerFromIntent(Intent data) {

		clearEditorPanels();

		String stickerName = data.getStringExtra("stickerResName");
		String stickerType = data.getStringExtra("stickerType");

		// An empty or missing sticker name makes the method do nothing beyond the panel reset
		// above.
		if (stickerName != null && stickerName.length() > 0) {

			if (stickerType == null || stickerType.length() <= 0) {
				return;
			}
			try {

				// A non-numeric type throws NumberFormatException, which the catch below turns
				// into a failure toast.
				int type = Integer.valueOf(stickerType);
				// Type 0 returns quietly with no sticker and no message.
				if (type == 0) {
					return;
				} else {

					// Types 1, 2 and 3 map to EMOJI, HEART and CUTE; any other number shows a
					// toast and returns.
					StickerFactory.StickerType sType = StickerFactory.StickerType.EMOJI;
					if (type == 1) {
						sType = StickerFactory.StickerType.EMOJI;
					} else if (type == 2) {
						sType = StickerFactory.StickerType.HEART;
					} else if (type == 3) {
						sType = StickerFactory.StickerType.CUTE;
					} else {
						Toast.makeText(this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
						return;
					}

					StickerFactory stickerFactory = new StickerFactory(this);
					StickerView stickerView = stickerFactory.getStickerView(sType);
					// When the factory gives no view for the set, nothing is added and no message
					// is shown.
					if (stickerView != null) {

						stickerView.setContext(this);
						stickerView.loadResources();
						// The view's resources must be loaded first so the name can be found; the
						// bitmap then arrives through the listener below.
						StickerResource stResource = stickerView.getResource(stickerName);
						stResource.loadBitmap(this, new StickerResource.StickerLoadListener() {
							
							@Override
							public void onBitmapLoaded(Bitmap bitmap) {
								freeView.addSticker(bitmap);
							}
							
							@Override
							public void onBitmapLoadFail() {
								Toast.makeText(FreeCollageActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
							}
						});
					}

				}

			} catch (Exception ex) {
				// Any exception in the steps above, including a failed number parse, ends in this
				// toast.
				Toast.makeText(this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
				return;
			}
		}

	}

	/**
	 * Resizes the canvas to the given height-to-width ratio inside the available area, then
	 * reapplies the frame shortly after so it matches the new size.
	 */
	public void setZoomScale(float zoomScale){
		this.zoomScale = zoomScale;
		
		// For example, with 1080 px of width and 1200 px of height available, ratio 3/4 gives 810
		// px of height, which fits, so the canvas is 1080 by 810.
		if (canvasHeight > (int) (maxWidth * zoomScale + 0.5f)) {
			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) freeView
					.getLayoutParams();
			lParams.width = maxWidth;
			lParams.height = (int) (maxWidth * zoomScale + 0.5f);
			viewWidth = lParams.width;
			maxHeight = lParams.height; 
			freeView.setLayoutParams(lParams);
			
		} else {

			FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) freeView
					.getLayoutParams();
			// With ratio 4/3 the full width would need 1440 px of height, so the height is capped
			// at 1200 px and the width becomes 1200 divided by 4/3, plus 0.5, giving 900.
			lParams.width = (int) ((canvasHeight / zoomScale) + 0.5f);
			lParams.height = canvasHeight;
			viewWidth = lParams.width;
			maxHeight = lParams.height;
			freeView.setLayoutParams(lParams);
			
		}

		// The frame is set again 5 ms later through the shared handler, after the new layout
		// params have been posted.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				freeView.setFrame(frameTemplate);
				
			}
		}, 5);

	}
	
	/**
	 * The top bar's share action starts rendering and saving; its back action asks whether to
	 * leave.
	 */
	class TopBarListenerImpl implements TemplateTopBar.OnTemplateTopBarListener { 

		@Override
		public void onTopBarItemClick(TemplateTopBar.TopBarAction action) {
			if (action == TemplateTopBar.TopBarAction.TOP_SHARE) {
				shareResult();
			}
			if (action == TemplateTopBar.TopBarAction.TOP_BACK) {
				showExitDialog();
			}

		}
	}

	/**
	 * Each bottom-bar item first shows a loaded interstitial and opens its panel when the ad
	 * closes, or opens the panel at once when no ad is ready.
	 */
	class BottomBarListenerImpl implements ViewFreeBottomBar.BottomBarListener {
		@Override
		public void onBottomBarItemClick(ViewFreeBottomBar.BarItem item) {
			if (item == ViewFreeBottomBar.BarItem.Background) {
				// The ad listener is set again on each tap because the loaders replace
				// interstitialAd with a new instance.
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitialAd();
							toggleBackgroundPanel();
						}
					});
					interstitialAd.show();
				} else {
					toggleBackgroundPanel();
				}
			}
			
			 else if (item == ViewFreeBottomBar.BarItem.label) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							// The text item reloads its ad from the second ad unit string, the
							// frame item from the third and the sticker item from the fourth.
							loadInterstitialAd1();
							showTextPanel();
						}
					});
					interstitialAd.show();
				} else {
					showTextPanel();
				}
			} 
			else if (item == ViewFreeBottomBar.BarItem.Frame) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitialAd2();
							toggleFramePanel();
						}
					});
					interstitialAd.show();
				} else {
					toggleFramePanel();
				}
			} 
			else if (item == ViewFreeBottomBar.BarItem.Sticker) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitialAd3();
							showStickerPanel();
						}
					});
					interstitialAd.show();
				} else {
					showStickerPanel();
				}
			} 
			
			
			else if (item == ViewFreeBottomBar.BarItem.Common) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitialAd();
							toggleCommonPanel();
						}
					});
					interstitialAd.show();
				} else {
					toggleCommonPanel();
				}
			} 
			
		}

	}

	/**
	 * Applies the chosen frame to FreeView at once and records its name in frameUseKey.
	 */
	class FrameSelectListenerImpl implements FramePanelView.FrameSelectListener {
		@Override
		public void onFrameSelected(CollageResource resource) {
			if (resource != null) {
				// Every resource this panel reports is cast to FrameTemplate.
				frameTemplate = (FrameTemplate) resource;
				freeView.setFrame(frameTemplate);
				frameUseKey = "FrameUse_"
						+ resource.getName();
			}
		}
	}

	class StickerPanelListenerImpl implements StickerPanelView.OnStickerChooseListener {

		/**
		 * Disposes the sticker panel and detaches it from highBarLayout when the panel closes
		 * itself.
		 */
		@Override
		public void onStickerPanelClose() {

			if (stickerPanel != null) {
				stickerPanel.dispose();
				highBarLayout.removeView(stickerPanel);

			}
			stickerPanel = null;
		}

		/**
		 * Each chosen resource is cast to StickerResource and its bitmap loaded asynchronously
		 * into StickerLoadCallback.
		 */
		@Override
		public void onStickerChoose(CollageResource resource) {
			StickerResource sticker = (StickerResource) resource;
			sticker.loadBitmap(FreeCollageActivity.this, new StickerLoadCallback());
		}


		/**
		 * Adds the loaded sticker unless the limit is reached, and closes the picker after an add
		 * or a failure.
		 */
		class StickerLoadCallback implements
				StickerResource.StickerLoadListener {

			@Override
			public void onBitmapLoaded(Bitmap bitmap) {

				// At 18 stickers or more a toast is shown and the picker stays open so the user
				// sees the message.
				if (freeView.getStickerCount() >= 18) {
					String message = getResources()
							.getString(R.string.max_sticker_toast);
					Toast.makeText(FreeCollageActivity.this, message,
							Toast.LENGTH_LONG).show();
				} else {
					freeView.addSticker(bitmap);

					if (stickerPanel != null) {
						stickerPanel.dispose();
						highBarLayout.removeView(stickerPanel);

					}
					stickerPanel = null;
				}

			}

			/**
			 * A failed load shows a toast and closes the picker.
			 */
			@Override
			public void onBitmapLoadFail() {
				Toast.makeText(FreeCollageActivity.this, "Resource Load faile !",
						Toast.LENGTH_LONG).show();

				if (stickerPanel != null) {
					stickerPanel.dispose();
					highBarLayout.removeView(stickerPanel);

				}
				stickerPanel = null;

			}
		}

	}

	/**
	 * Applies the chosen background by its resource type; a resource matching none of the three
	 * types changes nothing.
	 */
	class BackgroundSelectListenerImpl implements BackgroundSelectorView.BackgroundSelectListener {

		@Override
		public void onBackgroundSelected(CollageResource resource, int position) {
			Log.e("bgselector Clicked", "..." + position);
			// ColorResource is checked before GradientResource and BackgroundResource.
			if (resource instanceof ColorResource) {
				Log.e("res=WBColorRes", "...");
				ColorResource colorRes = (ColorResource) resource;
				freeView.setBackgroundColor(colorRes.getColor());
			} else if (resource instanceof GradientResource) {
				Log.e("res=GradientRes", "...");
				GradientResource gradientRes = (GradientResource) resource;
				freeView.setViewGradientBackground(gradientRes.getGradientDrawable());
			} else if (resource instanceof BackgroundResource) {
				Log.e("res=BgRes", "...");
				// Image backgrounds are read through the StickerResource API, and a new
				// BackgroundResource with the same file name, source and fit is built from them.
				StickerResource sourceRes = (StickerResource) resource;
				// copy the chosen background into a fresh resource before applying it
				StickerResource bgRes = new BackgroundResource();
				bgRes.setContext(FreeCollageActivity.this);
				bgRes.setImageFileName(sourceRes.getImageFileName());
				// Only the ASSERT and CACHE sources and the TITLE and SCALE fit types are copied;
				// any other value leaves the new resource's default in place.
				if (sourceRes.getImageType() == CollageResource.ResourceSource.ASSERT) {
					bgRes.setImageType(CollageResource.ResourceSource.ASSERT);
				} else if (sourceRes.getImageType() == CollageResource.ResourceSource.CACHE) {
					bgRes.setImageType(CollageResource.ResourceSource.CACHE);
				}
				if (sourceRes.getFitType() == StickerResource.FitType.TITLE) {
					bgRes.setFitType(StickerResource.FitType.TITLE);
				} else if (sourceRes.getFitType() == StickerResource.FitType.SCALE) {
					bgRes.setFitType(StickerResource.FitType.SCALE);
				}
				// Mode 1 is the same background mode used for the first background set in
				// initViews.
				freeView.applyBackground(1, bgRes);
			}
		}
	}

	/**
	 * Before each common-panel action, the blur seek bar and the extra view are removed from
	 * seekBarLayout, so position 2 adds a fresh bar.
	 */
	@Override
	public void onCommonClicked(int position) {
		if (overlaySeekBar != null) {
			overlaySeekBar.destroyDrawingCache();
			seekBarLayout.removeView(overlaySeekBar);
			overlaySeekBar = null;
		}
		if (extraView != null) {
			extraView.destroyDrawingCache();
			seekBarLayout.removeView(extraView);
			extraView = null;
		}
		
		// Position 0 sets a plain white background.
		if(position == 0){
			setBackgroundWhite();
		}
		
		// Position 1 cycles the canvas ratio 1 to 4/3 to 3/4 and back to 1; any other current
		// value also returns to 1.
		if (position == 1) {
			if(zoomScale == 1.0f){
				setZoomScale(4/(float)3);
				
			}else if(zoomScale == 4/(float)3){
				setZoomScale(3/(float)4);
				
			}else{
				setZoomScale(1.0f);
				
			}
			
		} else if (position == 2) {
			// The bar was just removed and nulled above, so a new one is built on every tap of
			// position 2.
			if (overlaySeekBar == null) {
				overlaySeekBar = new SeekBar(this);
				overlaySeekBar.setMax(400);
				// The bar starts at 20 of 400, which applyBlurRadius turns into radius 2.
				overlaySeekBar.setProgress(defaultProgress);
				overlaySeekBar.setThumb(getResources().getDrawable(R.drawable.xml_seekthumb));
				overlaySeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.xml_seekbar));
				overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
							// Blur is computed only when the thumb is released, not on every
							// progress step.
							applyBlurRadius(seekBar.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
												
					}
				});

			}
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) overlaySeekBar
					.getLayoutParams();
			layoutParams = layoutParams == null ? new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT) : layoutParams;
			// The bar is added only if it is not already in seekBarLayout.
			if (seekBarLayout.indexOfChild(overlaySeekBar) < 0) {
				seekBarLayout.addView(overlaySeekBar, layoutParams);
			}
		}else if (position == 3) {
			// Position 3 opens the gradient picker dialog.
			showGradientDialog();
			
		}else if (position == 5) {
			// Position 5 resets the photos to their starting state and lays them out again in the
			// current canvas size.
			freeView.resetImages();
			freeView.layoutImages(viewWidth, maxHeight);
			freeView.invalidate();
			
		}else if (position == 4) {
			// Position 4 flips the photo shadow flag, turns off sticker shadows, then sets
			// FreeView's shadow from the flag.
			if(showShadow){
			showShadow=false;
			}else{
				showShadow=true;
			}
			// applyStickerShadow also turns FreeView's shadow off, so the call must come before
			// setShowShadow.
			applyStickerShadow(false);
			freeView.setShowShadow(showShadow);
			
		}
		
		else if (position == 6) {
			// Position 6 flips the sticker shadow flag and applies it to every sticker.
			if(stickerShadowEnabled){
				stickerShadowEnabled=false;
				}else{
					stickerShadowEnabled=true;
				}
			applyStickerShadow(stickerShadowEnabled);
			
		}
		
	
	}
	/**
	 * Sets every sticker's shadow to the given value and redraws; FreeView's own shadow is always
	 * turned off first.
	 */
	public void applyStickerShadow(boolean stickerShadowEnabled){
		freeView.setShowShadow(false);
		List<StickerItem> stickers = freeView.stickerView.getStickers();
		for(int i=0; i< stickers.size(); i++){
			stickers.get(i).getSticker().setShadowEnabled(stickerShadowEnabled);
		}
		freeView.stickerView.invalidate();
	}

	/**
	 * Builds a blurred background from the first image, cropped square and scaled to 300 by 300;
	 * nothing happens when no images are loaded.
	 */
	private void applyBlurRadius(final int currentValue){
		if(bitmaps==null || bitmaps.size()<=0){
			return;
		}
		Bitmap bitmap = scaleBitmap(cropToSquare(bitmaps.get(0)), 300, 300);
		Log.e("Value:",""+currentValue);
		BlurProcessor blur = new BlurProcessor(bitmap);
		// The radius is the progress divided by 10 in integer arithmetic, so progress 0 to 9 gives
		// 0 and 400 gives 40.
		blur.blur(currentValue/10);
		Log.i("blur", "BlurEnd");
		if(blur.getBitmap()!=null && !blur.getBitmap().isRecycled()){
			BitmapDrawable bmpDrawable = new BitmapDrawable(getResources(), blur.getBitmap());
			bmpDrawable.setDither(true);
			freeView.setBlurBackground(bmpDrawable,blur.getBitmap());
		}
	}

	private void setBackgroundWhite() {
		freeView.setBackgroundColor(Color.WHITE);
	}

	/**
	 * The gradient dialog is built once and reused; its OK button applies the preview's gradient
	 * as the FreeView background, and cancel does nothing.
	 */
	protected void showGradientDialog() {
		if (gradientDialog == null) {
			gradientView = new GradientPreviewView(this, new int[] {
					getResources().getColor(R.color.gradient_start_color),
					getResources().getColor(R.color.gradient_end_color) });
			gradientDialog = new AlertDialog.Builder(this)
					.setTitle(null)
					.setView(gradientView)
					.setPositiveButton(R.string.alert_dialog_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int whichButton) {
									freeView.setViewGradientBackground( gradientView.getGradientDrawable());
								}
							})
					.setNegativeButton(R.string.alert_dialog_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int whichButton) {
								
								}
							}).create();
			
		}else{
			// On later openings the same preview is reset instead of being rebuilt.
			gradientView.reset();
		}
		gradientDialog.show();
		
		
		
	}

	/**
	 * Opens the photo editor bar for the tapped photo, hiding the bottom bar; a tap while the bar
	 * is already open is ignored.
	 */
	@Override
	public void onPhotoClick(Bitmap bm, Uri uri) {

		if (photoEditorBar == null) {
			// These steps repeat clearEditorPanels but hide the bottom bar instead of leaving it
			// visible.
			bottomBar.setVisibility(View.GONE);
			subFunctionLayout.removeAllViews();
			seekBarLayout.removeAllViews();
			highBarLayout.removeAllViews();

			overlaySeekBar = null;
			extraView = null;
			
			if (effectPanel != null) {
				effectPanel.dispose();
				effectPanel= null;
			}
			if (framePanel != null) {
				framePanel.dispose();
				framePanel= null;
			}

			
			if (stickerPanel != null) {
				stickerPanel.dispose();
				stickerPanel= null;
			}
			if (backgroundSelector != null) {
				backgroundSelector.dispose();
				backgroundSelector = null;
			}
			if (commonPanel != null) {
				commonPanel = null;
			}
			if (photoEditorBar != null) {
				photoEditorBar.release();
				photoEditorBar = null;
			}
			bottomBar.resetItems();
			panelOpen = false;
			backKeyHandler = null;
			
			
			// The bar gets the tapped bitmap and its URI; flips act on the selected photo with an
			// argument of 0.0f.
			photoEditorBar = new PhotoEditorBar(this, bm);
			photoEditorBar.setImageUri(uri);
			photoEditorBar.setOnViewFreePhotoEditorBarListener(new PhotoEditorBar.PhotoEditorBarListener() {
				
				@Override
				public void onFlipVertical() {
					freeView.flipVertical(0.0f);
					
				}
				
				@Override
				public void onFlipHorizontal() {
					freeView.flipHorizontal(0.0f);
					
				}

				// Closing clears all panels and then removes the bar, which brings the bottom bar
				// back.
				@Override
				public void onClose() {
					clearEditorPanels();
					onEditorBarClose();
					
				} 
			});
			// With no existing params, the bar is 120 dp tall, full width and centred in
			// subFunctionLayout.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoEditorBar
					.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DisplayUtils.dip2px(this, 120));
			}
			layoutParams.gravity = Gravity.CENTER;
			photoEditorBar.setLayoutParams(layoutParams);
			subFunctionLayout.addView(photoEditorBar);
			panelOpen = true;
		}
	
	}
	
	/**
	 * Shows the bottom bar and, if the photo editor bar exists, detaches it, releases it and drops
	 * the reference.
	 */
	@Override
	public void onEditorBarClose() {

		bottomBar.setVisibility(View.VISIBLE);

		if (photoEditorBar != null) {
			bottomBar.setVisibility(View.VISIBLE);
			subFunctionLayout.removeView(photoEditorBar);
			photoEditorBar.release();
			photoEditorBar = null;
		}
	}
	
	/**
	 * Asks before leaving: the positive button carries the cancel label and only dismisses, while
	 * the negative button carries the yes label and finishes the activity.
	 */
	private void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.com_back_title));
		builder.setMessage(getResources().getString(
				R.string.com_back_message));
		builder.setPositiveButton(
				getResources().getString(R.string.com_back_canel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton(
				getResources().getString(R.string.com_back_yes),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		builder.create().show();
	}

	
	/**
	 * Builds a full-screen dialog for making a text sticker: the user types text, chooses a font,
	 * colour and optional background, and the done button draws it into a bitmap added to
	 * FreeView.
	 */
	public void showTextEditorDialog() {
		textDialog = new AlertDialog.Builder(this,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
		textDialog.setView(getLayoutInflater()
				.inflate(R.layout.frag_editor_text, null));
		// The dialog must be shown before its inflated views can be found, so the lookups come
		// after show.
		textDialog.show();
		RelativeLayout rl = (RelativeLayout) textDialog.findViewById(R.id.fg_editor_text_control_rl);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// The control area is set to half the screen height and the full screen width.
		rl.getLayoutParams().height = (metrics.heightPixels)/2;
		rl.getLayoutParams().width = metrics.widthPixels;
		textDialog.show();
		
		textPreview = (TextView) textDialog.findViewById(R.id.TextviewName);
		colorButton = (ImageView) textDialog.findViewById(R.id.tvcolor);
		textButton = (ImageView) textDialog.findViewById(R.id.ivtext);
		fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
		backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
		textInput = (EditText) textDialog.findViewById(R.id.edittext);
		textInput.setHintTextColor(Color.WHITE);
		// The preview starts in the font saved in EditorSettings.fontIndex, read from fontFiles in
		// the app's assets.
		textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[EditorSettings.fontIndex]));

		final LinearLayout editTextLayout = (LinearLayout) textDialog.findViewById(R.id.edittextlayout);
		editTextLayout.setVisibility(View.VISIBLE);
		fontGrid.setVisibility(View.GONE);
		
		
		textPreview = (TextView) textDialog.findViewById(R.id.TextviewName);
		textPreview.setHintTextColor(Color.WHITE);
		doneButton = (ImageView) textDialog.findViewById(R.id.action_done);
		cancelButton = (ImageView) textDialog.findViewById(R.id.action_cancel);
		fontButton = (ImageView)textDialog.findViewById(R.id.ivfont);
		fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
		backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
		backgroundGrid.setVisibility(View.VISIBLE);
		textPreview.setTextColor(EditorSettings.textColor);
		FontPickerAdapter adapter = new FontPickerAdapter();
		BackgroundPickerAdapter bgadapter = new BackgroundPickerAdapter();
		fontGrid.setAdapter(adapter);
		backgroundGrid.setAdapter(bgadapter);
		
		// The font button hides the keyboard, the background grid and the text field, and shows
		// the font grid.
		fontButton.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		    inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
    			backgroundGrid.setVisibility(View.GONE);
    			editTextLayout.setVisibility(View.GONE);
    			fontGrid.setVisibility(View.VISIBLE);
    		}
    	});
		
		// With non-empty text, the sticker is drawn at text size 800 without a background, or at
		// 300 over the chosen background image; the dialog closes either way.
		doneButton.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			
    			Typeface fnt = Typeface.createFromAsset(getAssets(),fontFiles[EditorSettings.fontIndex]);
    			if (textPreview.getText().toString().length() > 0) {
    				Log.e("background",""+selectedBackgroundId);
    				Bitmap bmp;
    				
        			// 0 means no background was chosen; otherwise the id is decoded as a drawable
        			// resource.
        			if (selectedBackgroundId==0) {
						bmp = drawTextBitmap(textPreview.getText().toString(), 800,EditorSettings.textColor, fnt);
					} else {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(),selectedBackgroundId);
						Log.e("background Bitmap",""+bitmap.toString());
						bmp = drawTextOnBackground(textPreview.getText().toString(),300, EditorSettings.textColor, fnt, bitmap);
					}
    		
    			
    				freeView.addSticker(bmp);
    			}
    			if (textPreview.getText().toString().length() > 0) {

    				textDialog.dismiss();
				} else {
					textDialog.dismiss();

				}
    		
    		}
    	});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			textDialog.dismiss();
    		}
    	});
		
		
		colorButton.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    		showColorPicker();
    		}
    	});
		
		
		// Each edit copies the whole field into the preview, so the preview is what the done
		// button draws.
		textInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				textPreview.setText(textInput.getText().toString());
			}
		});
		
		// The text button returns from the font grid to the text field and background grid.
		textButton.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			fontGrid.setVisibility(View.GONE);
    			editTextLayout.setVisibility(View.VISIBLE);
    			backgroundGrid.setVisibility(View.VISIBLE);
    		}
    	});
		
		
	}

	/**
	 * Opens a colour wheel starting at the current text colour; confirming saves the colour to
	 * EditorSettings.textColor, applies it to the preview, and shows a toast listing the picker's
	 * colours in hex.
	 */
	private void showColorPicker() {

		final int initialColor = EditorSettings.textColor;

		ColorPickerBuilder.with(this)
				.setTitle("Choose color")
				.initialColor(initialColor)
				.wheelType(ColorPickerStyle.PickerStyle.FLOWER)
				.density(12)
				.setOnColorChangedListener(new unnamed.ColorChangeListener() {

					@Override
					public void onColorChanged(int selectedColor) {

					}

				})
				.setPositiveButton("ok", new ColorConfirmListener() {

					@Override
					public void onConfirm(DialogInterface dialog, int selectedColor,
							Integer[] allColors) {
						EditorSettings.textColor = selectedColor;
						textPreview.setTextColor(selectedColor);
						textPreview.setTextColor(selectedColor);
						textPreview.setHintTextColor(selectedColor);
						// Null entries are skipped and the builder is created on the first
						// non-null colour, so no toast appears when the array holds no colours.
						if (allColors != null) {
							StringBuilder sb = null;
							for (Integer color : allColors) {
								if (color == null)
									continue;
								if (sb == null)
									sb = new StringBuilder("Color List:");
								sb.append("\r\n#"
										+ Integer.toHexString(color)
												.toUpperCase());
							}
							if (sb != null)
								Toast.makeText(getApplicationContext(),
										sb.toString(), Toast.LENGTH_SHORT)
										.show();
						}

					}
				})
				.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).enableEditText(true).setEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();

	}

	/**
	 * Font file names in the app's assets; EditorSettings.fontIndex and the font grid positions
	 * index this array.
	 */
	String fontFiles[] = {
			"1.otf",
			"2.ttf",
			"3.ttf",
			"4.ttf",
			"5.ttf",
			"6.ttf",
			"7.ttf",
			"8.ttf",
			"9.ttf",
			"10.ttf",
			"11.ttf",
			"12.ttf",
			"13.ttf",
			"14.ttf",
			"15.ttf",
			"16.ttf",
			"17.ttf",
			"18.otf",
			"19.ttf",
			"20.ttf",
			"21.ttf",
			"22.ttf",
			"23.ttf",
			"24.otf",
			"25.ttf",
			"26.ttf",
			"27.ttf",
			"28.ttf",
			"29.ttf",
			
	};

	/**
	 * Grid adapter for backgroundResIds; tapping an item stores its choice in
	 * selectedBackgroundId.
	 */
	public class BackgroundPickerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return backgroundResIds.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call, and convertView is not reused.
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.bglayout, null);
			ImageView gridImage = (ImageView) v.findViewById(R.id.grid_image);
			gridImage.setImageResource(backgroundResIds[position]);
			gridImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Position 0 stores 0 rather than the resource id, so the done button draws
					// the text without a background.
					if (position == 0) {
						selectedBackgroundId = 0;
					} else {
						selectedBackgroundId = backgroundResIds[position];
					}
					Log.e("bgselector[position]", "" + backgroundResIds[position]);
				}
			});

			return v;
		}
	}

	/**
	 * Grid adapter that shows the word "Font" in each font file's typeface; tapping an item
	 * applies the typeface to the preview and stores its index.
	 */
	public class FontPickerAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return fontFiles.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.fontlayout, null);
			TextView fontText = (TextView) v.findViewById(R.id.grid_text);
			fontText.setText("Font");
			fontText.setTextSize(25);
			// The typeface is built from assets for every row each time the row is drawn.
			final Typeface typeface = Typeface.createFromAsset(getAssets(),fontFiles[position]);
			fontText.setTypeface(typeface);
			fontText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

						textPreview.setTypeface(typeface);
					// The stored index is what the done button uses to rebuild the same typeface.
					EditorSettings.fontIndex = position;
					
				}
			});

			return v;
		}
	}

	/**
	 * Draws one line of text into a new ARGB bitmap with 100 px of spare room on the right and
	 * bottom; for example, text measuring 500 px wide gives a 600 px wide bitmap.
	 */
	public Bitmap drawTextBitmap(String text, float textSize, int textColor,Typeface font) {



		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(font);
		paint.setTextAlign(Paint.Align.LEFT);
		// ascent is negative, so its negation places the baseline just low enough for the tallest
		// glyphs to start at the top edge.
		float baseline = -paint.ascent(); 
														
		// Adding 100.5 and truncating adds 100 px and rounds the measured width to the nearest
		// pixel.
		int width = (int) (paint.measureText(text) + 100.5f); 
		int height = (int) (baseline + paint.descent() + 100.5f);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}
	
	/**
	 * Draws one line of text over a background image stretched to the same padded size as
	 * drawTextBitmap, with two spaces added on each side of the text.
	 */
	public Bitmap drawTextOnBackground(String text, float textSize, int textColor,
			Typeface font, Bitmap bitmap) {
		// The added spaces widen the measured text, so the background shows on both sides of the
		// words.
		text="  "+text+"  ";



		Paint paint = new Paint();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTypeface(font);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent(); 
		
		int width = (int) (paint.measureText(text) + 100.5f); 
		int height = (int) (baseline + paint.descent() + 100.5f);
		// The background is stretched to the exact box without keeping its aspect ratio.
		Bitmap bmp=scaleBitmap(bitmap, width, height);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// The same paint draws the background, so the text colour's alpha also applies to the
		// background image.
		canvas.drawBitmap(bmp, 0, 0, paint);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	
	/**
	 * Stretches a bitmap to exactly newWidth by newHeight with separate x and y scales and no
	 * filtering; for example, 1000 by 500 to 300 by 300 scales by 0.3 and 0.6.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
	    //get the original width and height
	    int width = bitmapToScale.getWidth();
	    int height = bitmapToScale.getHeight();
	    // create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // resize the bit map
	    matrix.postScale(((float) newWidth) / width, ((float) newHeight) / height);

	    // recreate the new Bitmap and set it back
	    return Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
	}
	
	/**
	 * Centre-crops a bitmap to a square whose side is the shorter edge; for example, 400 by 300
	 * becomes 300 by 300.
	 */
	public static Bitmap cropToSquare(Bitmap bitmap){
		  int width  = bitmap.getWidth();
		  int height = bitmap.getHeight();
		  int newWidth = (height > width) ? width : height;
		  int newHeight = (height > width)? height - ( height - width) : height;
		  return ThumbnailUtils.extractThumbnail(bitmap, newWidth, newHeight);

		}
	
	
	
	/**
	 * Creates a new interstitial for the first ad unit string and starts loading it; the other
	 * three loaders differ only in which ad unit string they use.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		interstitialAd.loadAd(adRequest);
	}

	
	/**
	 * Loads the ad unit used after the text item's ad closes.
	 */
	private void loadInterstitialAd1() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen1));
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		interstitialAd.loadAd(adRequest);

	}
	
	private void loadInterstitialAd2() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		interstitialAd.loadAd(adRequest);

	}
	
	private void loadInterstitialAd3() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen3));
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		interstitialAd.loadAd(adRequest);

	}
	
	
	/**
	 * Adapter for the blend strip: each item shows its filterIds thumbnail and, when tapped, sets
	 * filterChanged and applies that drawable as FreeView's blend mask.
	 */
	private BaseAdapter filterAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater li = (LayoutInflater) parent.getContext()
					.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.filter_item,
					null);

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.imageView_filter);
					imageView.setImageResource(filterIds[position]);

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						filterChanged = true;
						// The first item shows its own thumbnail but applies the blank drawable as
						// the mask.
						if(position==0){
							freeView.setBlendMask(R.drawable.blank);
						}else{
							freeView.setBlendMask(filterIds[position]);	
						
						}
					}
				});

				return convertView;
			}

			public long getItemId(int position) {
				return position;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				return filterIds.length;
			}

		};
}
