/*
 * Builds a photo collage from the picture URIs passed in the intent. It loads them through
 * ImageLoader under a per-picture size limit, then lays them into the first template from
 * TemplateManager inside templateView. Bottom-bar items open one tool panel at a time in
 * subFunctionLayout: each opener calls releasePanels first, which tears down whatever is open and
 * clears busy, and onKeyDown reads busy to choose between closing a panel and asking to exit. The
 * per-picture tools (contrast, blur, sharpness, blend, rotate, mirror, effect) share one commit
 * protocol built on TemplateView's static fields. A tool first copies selectedBitmap into
 * editingBitmap and commits any other open tool by clicking its OK button; OK then writes
 * editingBitmap into photoBitmaps, and cancel puts selectedBitmap back on screen. The share action
 * captures collageContainer into a bitmap and saves it as JPEG, and the text tool renders typed
 * text into a bitmap that templateView places like a sticker.
 */
package unnamed;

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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import com.peldanex.retricaselfie.camera.data.InstaTextView;
import com.peldanex.retricaselfie.camera.data.LibCollageViewSelectorFilter;
import com.peldanex.retricaselfie.camera.data.ShareActivity;
import com.peldanex.retricaselfie.camera.data.TemplateTopBar;
import com.peldanex.retricaselfie.camera.data.TemplateView;
import com.peldanex.retricaselfie.camera.data.ViewTemplateBottomBar;
import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Collage editor. It lays the loaded pictures into a template and hosts the tool panels (template,
 * adjust, background, frame, sticker, text, common) and the per-picture tools. Much of its state
 * is static and shared with TemplateView and the panels.
 */
public class CollageTemplateActivity2 extends BaseActivity implements TemplateView.OnFilterBarListener,
        CommonPanelView.OnCommonClickedListener, TemplatePanelView.OnTemplateChangedListener {
    /**
     * Working pictures, one per collage slot, taken from the loader's list in onLoadSuccess. Tools
     * find a slot by object identity: they look for the index whose element ==
     * templateView.getSelBitmap() and replace it. The list must therefore hold the very object the
     * selected view shows, or no slot matches and the edit stays only on screen.
     */
    public static List<Bitmap> photoBitmaps;
    /**
     * Copies made in onLoadSuccess, index-aligned with photoBitmaps. The reset button puts the
     * element at the matching index back into photoBitmaps, and a gallery pick overwrites the same
     * index in both lists.
     */
    public static List<Bitmap> originalBitmaps;
    /**
     * Set while the common panel is open. releasePanels sets it to null without calling any
     * dispose method on it.
     */
    public static CommonPanelView commonPanel;
    /**
     * Host for sliders such as the shadow seek bar. releasePanels empties it, and onCommonClicked
     * removes its own children before it handles a command.
     */
    public static FrameLayout seekBarLayout;
    /**
     * releasePanels and onCommonClicked both clear this reference, and the latter also removes the
     * view from seekBarLayout and destroys its drawing cache first.
     */
    public static PreviewView overlayView;
    public static RelativeLayout subFunctionLayout;
    /**
     * Static so that the panels and listener classes can reach the collage view; initViews assigns
     * it, and nearly every handler in this class depends on it being set.
     */
    public static TemplateView templateView;
    public static LinearLayout bottomSubFunctionsLayout;
    public static RelativeLayout swipLayout, blendPanelLayout;
    public static View collageContainer;
    /**
     * Assigned in initViews. releasePanels always calls resetSelection on it, so it must exist
     * before any panel is released.
     */
    public static ViewTemplateBottomBar bottomBar;
    /**
     * At most one of the panel fields below is non-null at a time in normal use, because every
     * opener calls releasePanels before it creates its panel.
     */
    public static TemplatePanelView templatePanel;
    public static AdjustPanelView adjustPanel;
    public static FramePanelView framePanel;
    public static StickerPanelView stickerPanel;
    public static BackgroundSelectorView backgroundPanel;
    public static EffectPanelView effectPanel;
    public static EffectOverlayView activeOverlay;
    public static GradientPanelView gradientPanel;
    /**
     * releasePanels and onDestroy recycle this bitmap if it is not recycled yet and then null it.
     */
    public static Bitmap panelBitmap;
    /**
     * Frame last picked in the frame panel. onResume reapplies it to templateView, and applyScale
     * resizes it after the collage size changes. The constructor clears it so that a new activity
     * does not inherit a frame through this static field.
     */
    public static FrameTemplate selectedFrame;
    /**
     * True while a tool panel is open. The panel openers set it and releasePanels clears it. On
     * back, onKeyDown closes the panel when it is true and asks to exit when it is false.
     */
    public static boolean busy = false;
    /**
     * Gets the back key after the text view and before the busy check in onKeyDown; releasePanels
     * resets it to null.
     */
    public static BackKeyHandler keyInterceptor;
    /**
     * Set to true when a per-picture tool bar opens and to false by the OK, cancel and dismiss
     * handlers.
     */
    public static boolean subPanelOpen = false;
    /**
     * Set to true when any blend mask is tapped; nothing in this class sets it back to false.
     */
    public static boolean editingMode = false;
    public static RelativeLayout contrastSeekBarLayout, blurSeekBarLayout, sharpnessSeekBarLayout;
    public static SeekBar contrastSeekBar, blurSeekBar, sharpnessSeekBar;
    public static ImageView okBlurButton, okContrastButton, okSharpnessButton, okBlendButton;
    public static ImageView cancelBlurButton, cancelContrastButton, cancelSharpnessButton, blendCloseIcon;
    /**
     * Masks listed in blendList. Position 0 is special in blendAdapter: tapping it blends
     * R.drawable.blank, not its own drawable, so this first entry only supplies the icon.
     */
    public static final Integer[] blendResIds = {
            R.drawable.gradient1,
            R.drawable.i_mask_bokeh_1,
            R.drawable.i_mask_bokeh_2,
            R.drawable.i_mask_bokeh_3,
            R.drawable.i_mask_bokeh_4,
            R.drawable.i_mask_bokeh_5,
            R.drawable.i_mask_bokeh_6,
            R.drawable.i_mask_bokeh_7,
            R.drawable.i_mask_bokeh_8,
            R.drawable.i_mask_bokeh_9,
            R.drawable.i_mask_bokeh_10,
            R.drawable.i_mask_bokeh_11,
            R.drawable.i_mask_bokeh_12,
            R.drawable.i_mask_bokeh_13,
            R.drawable.i_mask_bokeh_14,
            R.drawable.i_mask_bokeh_15,
            R.drawable.i_mask_bokeh_16,
            R.drawable.i_mask_bokeh_17,
            R.drawable.i_mask_bokeh_18,
            R.drawable.i_mask_bokeh_19,
            R.drawable.i_mask_bokeh_20,
            R.drawable.i_mask_bokeh_21,
            R.drawable.i_mask_bokeh_22,
            R.drawable.i_mask_bokeh_23,
            R.drawable.i_mask_bokeh_24,
            R.drawable.i_mask_bokeh_25,
            R.drawable.i_mask_bokeh_26,
            R.drawable.i_mask_bokeh_27,
            R.drawable.i_mask_bokeh_28,
            R.drawable.i_mask_bokeh_29,
            R.drawable.i_mask_bokeh_30,
            R.drawable.i_mask_bokeh_31,
            R.drawable.i_mask_artistic_1,
            R.drawable.i_mask_artistic_2,
            R.drawable.i_mask_artistic_3,
            R.drawable.i_mask_artistic_4,
            R.drawable.i_mask_artistic_5,
            R.drawable.i_mask_artistic_6,
            R.drawable.i_mask_artistic_7,
            R.drawable.i_mask_artistic_8,
            R.drawable.i_mask_artistic_9,
            R.drawable.i_mask_artistic_10,
            R.drawable.i_mask_artistic_11,
            R.drawable.i_mask_artistic_12,
            R.drawable.i_mask_artistic_13,
            R.drawable.i_mask_artistic_14,
            R.drawable.i_mask_artistic_15,
            R.drawable.i_mask_artistic_16,
            R.drawable.i_mask_artistic_17,
            R.drawable.i_mask_lights_1,
            R.drawable.i_mask_lights_3,
            R.drawable.i_mask_lights_4,
            R.drawable.i_mask_lights_5,
            R.drawable.i_mask_lights_6,
            R.drawable.i_mask_lights_7,
            R.drawable.i_mask_lights_8,
            R.drawable.i_mask_lights_9,
            R.drawable.i_mask_lights_10,
            R.drawable.i_mask_lights_11,
            R.drawable.i_mask_lights_12,
            R.drawable.i_mask_lights_13,
            R.drawable.i_mask_lights_14,
            R.drawable.i_mask_lights_15,
            R.drawable.i_mask_lights_16,
            R.drawable.i_mask_lights_17,
            R.drawable.i_mask_lights_18,
            R.drawable.i_mask_lights_20,
            R.drawable.i_mask_lights_21,
            R.drawable.i_mask_lights_22,
            R.drawable.i_mask_lights_23,
            R.drawable.i_mask_lights_24,
            R.drawable.i_mask_lights_25,
            R.drawable.i_mask_lights_27,
            R.drawable.i_mask_lights_28,
            R.drawable.i_mask_lights_29,
            R.drawable.i_mask_lights_30,
            R.drawable.i_mask_lights_31,
            R.drawable.i_mask_lights_32,
            R.drawable.i_mask_lights_33,
            R.drawable.i_mask_lights_34,
            R.drawable.i_mask_lights_35,
            R.drawable.i_mask_lights_36,
            R.drawable.i_mask_lights_37,
            R.drawable.i_mask_lights_38,
    };
    /**
     * Overlay drawables in list order; the first entry is the same gradient drawable that starts
     * blendResIds.
     */
    public static final Integer[] overlayResIds = new Integer[]{
            R.drawable.gradient1,
            R.drawable.overlay_01,
            R.drawable.overlay_02,
            R.drawable.overlay_03,
            R.drawable.overlay_04,
            R.drawable.overlay_05,
            R.drawable.overlay_06,
            R.drawable.overlay_07,
            R.drawable.overlay_08,
            R.drawable.overlay_09,
            R.drawable.overlay_10,
            R.drawable.overlay_11,
            R.drawable.overlay_12,
            R.drawable.overlay_13,
            R.drawable.overlay_14,
            R.drawable.overlay_15,
            R.drawable.overlay_16,
            R.drawable.overlay_17,
            R.drawable.overlay_18,
            R.drawable.overlay_19,
            R.drawable.overlay_20,
            R.drawable.overlay_21,
            R.drawable.overlay_22,
            R.drawable.overlay_23,
            R.drawable.overlay_24,
            R.drawable.overlay_26,
            R.drawable.overlay_27,
            R.drawable.overlay_28
    };
    public static int adCounter = 0;
    public static int pendingAction = 0;
    public ImageView resetButton;
    public ImageView rotateButton;
    public LinearLayout changePhotoButton;
    public LinearLayout swipButton;
    public ImageView effectButton;
    public ImageView dismissButton;
    public ImageView mirrorButton;
    public ImageView contrastButton;
    public ImageView blendButton, blurButton;
    public ImageView sharpenButton, closeBlendButton;
    public static HorizontalListView blendList;
    ImageView textButton;
    ImageView doneButton, fontButton, colorButton;
    ImageView cancelButton;
    TextView textPreview;
    AlertDialog textDialog;
    GridView fontGrid, backgroundGrid;
    FrameLayout mainLayout;
    EditText editText;
    int availableHeight, screenWidth;
    List<Uri> selectedUris;
    private int frameWidth;
    private InstaTextView instaTextView;
    private View backContainer;
    private TemplateManager templateManager;
    private SeekBar shadowSeekBar;
    private TextView hintText;
    private boolean resumeSticker, resumeBackground;
    private TemplateTopBar topBar;
    /**
     * Request code that onActivityResult compares, together with RESULT_OK, to route a result to
     * handleStickerResult.
     */
    private int stickerRequestCode = 291;
    /**
     * The text dialog's done button reads this to pick between renderText (when it is 0) and
     * renderTextOverBitmap.
     */
    int selectedBackgroundId = 0;
    /**
     * Entries of the text dialog's background grid. BackgroundColorAdapter maps index 0 to "no
     * background" (id 0), so its drawable is only the icon; every other index yields its own
     * drawable id.
     */
    int backgroundResIds[] = {R.drawable.bggg, R.drawable.txtbg, R.drawable.txtbg, R.drawable.txtbg, R.drawable.txtbg, R.drawable.txtbg, R.drawable.txtbg, R.drawable.txtbg, R.drawable.txtbg, R.drawable.txtbg, R.drawable.txtbg};
    /**
     * Current shadow switch. Command 4 in onCommonClicked sets it and command 0 clears it, and
     * onTemplateChanged reapplies it so that a new template keeps the setting.
     */
    private boolean shadowEnabled = false;
    /**
     * Adapter behind blendList, with one row per entry of blendResIds. Rows are inflated anew on
     * every call, and each click listener captures its row position.
     */
    private BaseAdapter blendAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return blendResIds.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; each row's click listener uses the captured position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup group) {
            // The incoming view is overwritten, so scrolled-away rows are not reused and each call
            // inflates a new row.
            view = LayoutInflater.from(group.getContext()).inflate(R.layout.blend_item, null);

            ImageView filterIcon = (ImageView) view.findViewById(R.id.imageView_filter);
            filterIcon.setImageResource(blendResIds[position]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 removes the blend by blending a blank drawable. Every other
                    // position blends its own mask, which goes into the working copy that the
                    // blend OK button later commits.
                    editingMode = true;
                    if (position == 0) {
                        templateView.blendImage(R.drawable.blank);
                    } else {
                        templateView.blendImage(blendResIds[position]);
                    }

                }
            });
            return view;
        }
    };
    /**
     * Font asset names indexed by EditorSettings.fontIndex. The font grid sets that index, and the
     * text dialog and done button load Typeface.createFromAsset with it. The index must therefore
     * stay between 0 and 28 for these 29 entries.
     */
    String[] fontFiles = {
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
    int maxImageSize = 960;
    int pendingStep = 0;
    /**
     * Set to "FrameUse_" plus the resource name when a frame is chosen.
     */
    private String lastFrameLabel = "";
    /**
     * Set to "template_" plus the resource name in onTemplateChanged.
     */
    private String lastTemplateLabel = "";
    /**
     * Last shadow slider position, from 0 to 25 because the slider max is 25. It seeds a newly
     * created slider, so closing and reopening the slider keeps the value; it starts at 10.
     */
    private int shadowValue = 10;
    /**
     * The latest captured collage. saveCollage assigns it, and the save-failure path and onDestroy
     * recycle it.
     */
    Bitmap collageBitmap = null;

    /**
     * The static fields survive from an earlier instance of this activity, so the constructor
     * resets busy and selectedFrame; otherwise a new editor could start with a stale frame or
     * think a panel is open.
     */
    public CollageTemplateActivity2() {
        busy = false;
        pendingStep = 0;
        selectedFrame = null;
    }

    /**
     * Height of templateView in px. initViews and applyScale compute it together with frameWidth,
     * and both are handed to setTemplate and resizeFrame.
     */
    int frameHeight = 0;
    /**
     * Height-to-width ratio of the collage. Command 1 of the common panel cycles it 1 → 4/3 → 3/4
     * → 1, and applyScale derives the view size from it.
     */
    float scale = 1.0f;
    int animationDuration = 300;
    /**
     * Cleared when saving fails.
     */
    boolean savingInProgress = false;
    private AdMode adMode = AdMode.TopAD;
    /**
     * Bottom margin in dp that subFunctionLayout gets while a panel is open. It is 50, or 80 after
     * fitLayoutForPad runs for a tablet with a top ad.
     */
    private int bottomMargin = 50;
    /**
     * Main-thread handler that applyScale uses to defer the frame resize.
     */
    Handler handler = new Handler();
    int spacing = 20;
    int currentStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collageframe_activity_template);
        // The first interstitial starts loading at once, so that it may be ready by the time a
        // bottom-bar item is tapped.
        loadInterstitialAdPrimary();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The intent must carry a string list extra named "uris". Each entry is parsed into a Uri,
        // and the list's size decides the template count and the image size limit.
        List<String> uris = getIntent().getStringArrayListExtra("uris");
        selectedUris = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            selectedUris.add(Uri.parse(uris.get(i)));
        }

        // Each font from FontRepository is turned into a Typeface and handed to InstaTextView as a
        // static list before the text view is looked up below.
        final List<Typeface> tfList = new LinkedList<>();
        final FontRepository fr = new FontRepository();
        int count = fr.getCount();
        for (int i = 0; i < count; i++) {
            tfList.add(fr.getFont(i).getTypeface(this));
        }
        Log.e("Font List Size:", "" + tfList.size());
        InstaTextView.setTfList(tfList);
        // initViews must run before the loader call and before the text view wiring, because both
        // use templateView and the frame size that initViews sets.
        initViews();
        // The banner area is emptied here. A banner is only added through setupBanner, which this
        // class leaves returning false.
        final LinearLayout adArea = (LinearLayout) findViewById(R.id.ad_banner);
        adArea.removeAllViews();
        // Loading starts after initViews because the callback uses templateView and the frame size
        // computed there. For example, 3 pictures request a limit of 500 when memory is low.
        ImageLoader.loadBitmaps(this, selectedUris, this.getMaxSizeFor(maxImageSize, this.selectedUris.size()), new ImageLoadCallback());
        // The text view and templateView are linked both ways: the text view draws onto the
        // template's sticker canvas, and templateView keeps a reference back to the text view.
        instaTextView = (InstaTextView) findViewById(R.id.instaTextView);
        instaTextView.getShowTextView().setStickerCanvasView(templateView.getStickerCanvasView());
        templateView.setShowTextView(instaTextView.getShowTextView());
        // getAdMode returns NoAD in this class, so applyNoAdMargins runs. An override that returns
        // TopAD gets the top-ad margins and a setupBanner call instead.
        if (getAdMode() == AdMode.NoAD) {
            applyNoAdMargins();
        } else if (getAdMode() == AdMode.TopAD) {
            applyTopAdMargins();
            setupBanner(adArea);
        }
        // getHiddenBottomItems returns null here, so every bottom-bar item stays shown.
        applyHiddenBottomItems();
        // Runs last because it changes the height of the bars whose margins were set just above.
        fitLayoutForPad();
    }

    /**
     * Enlarges both bars to 80 dp, raises the seek-bar area to 135 dp and moves and resizes the
     * banner, but only when isTabletLayout is true and the ad mode is TopAD. It also raises
     * bottomMargin to 80, which changes the margin of every panel opened later. In this class both
     * conditions fail, so it does nothing unless overridden. Any exception, such as a
     * layout-params cast of the wrong type, is logged and the remaining steps are skipped.
     */
    private void fitLayoutForPad() {
        try {

            if (isTabletLayout()) {
                if (getAdMode() == AdMode.TopAD) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
                    params.height = DisplayUtils.dip2px(this, 80.0f);
                    topBar.fitForPad();
                    params = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
                    params.height = DisplayUtils.dip2px(this, 80.0f);
                    bottomBar.fitForPad();
                    params = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
                    params.bottomMargin = DisplayUtils.dip2px(this, 135.0f);
                    params = (RelativeLayout.LayoutParams) findViewById(R.id.ad_banner).getLayoutParams();
                    params.topMargin = DisplayUtils.dip2px(this, 80.0f);
                    params.height = DisplayUtils.dip2px(this, 100.0f);
                    bottomMargin = 80;
                }
            }
        } catch (Exception e) {
            Log.e("Erorrrrr:fitforPad()", "" + e.toString());
        }
    }

    /**
     * A null list leaves the bar unchanged; a non-null list is passed to the bar to hide those
     * items.
     */
    private void applyHiddenBottomItems() {
        List<ViewTemplateBottomBar.BottomItem> hideList = getHiddenBottomItems();
        if (hideList != null) {
            bottomBar.setUnShowItems(hideList);
        }
    }

    /**
     * Hook for adding a banner to the cleared ad area; it returns false and adds nothing in this
     * class.
     */
    public boolean setupBanner(LinearLayout adArea) {
        return false;
    }

    /**
     * Fixed at NoAD here. It drives the margins in onCreate, the height offset in initViews and
     * the tablet branch in fitLayoutForPad.
     */
    public AdMode getAdMode() {
        return AdMode.NoAD;
    }

    /**
     * Hook for the tablet layout; false here, so fitLayoutForPad never changes sizes.
     */
    public boolean isTabletLayout() {
        return false;
    }

    /**
     * Replaces interstitialAd with a new instance for the primary unit id and starts loading it.
     * The bottom-bar listener shows the ad only once isLoaded is true and calls one of the four
     * loaders after it closes. The loaders differ only in the string resource they read.
     */
    private void loadInterstitialAdPrimary() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Hook for bottom-bar items to hide; null means none.
     */
    public List<ViewTemplateBottomBar.BottomItem> getHiddenBottomItems() {
        return null;
    }

    /**
     * Reapplies the saved frame and refreshes the collage. It then reopens the sticker or
     * background panel when onActivityResult raised a resume flag from result code 256 or 257.
     * Each flag is cleared after use, so a later resume does not reopen the panel again. Any
     * exception is logged with a fixed message and ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (selectedFrame != null) {
                templateView.setFrame(selectedFrame);
            }
            templateView.refresh();
            // Setting the current rotation again makes the view recompute its layout, but only
            // once pictures, a manager and the view all exist.
            if (photoBitmaps != null && templateManager != null && templateView != null) {
                templateView.setRotationDegree(templateView.getRotationDegree());
            }
            if (resumeSticker) {
                // releasePanels comes first so that the reopened panel is the only one in
                // subFunctionLayout.
                releasePanels();
                showStickerPanel();
                resumeSticker = false;
            }
            if (resumeBackground) {
                releasePanels();
                toggleBackgroundPanel();
                resumeBackground = false;
            }
        } catch (Exception e) {
            Log.e("..................", "...................");
        }
    }

    /**
     * Size limit handed to ImageLoader for each picture. It depends on how many pictures share the
     * collage and whether NetworkUtils reports low memory, with higher limits when it does not.
     * For example, 4 pictures get 400 when memory is low and 600 otherwise. A count of 0 or more
     * than 9 gets 612 either way. The starting value of 400 is always overwritten by the switch.
     */
    public int getMaxSizeFor(int photoMaxSize, int count) {
        // Quality is high whenever NetworkUtils does not report low memory; it picks between the
        // two limits of each case.
        boolean isHighQuality = !NetworkUtils.isLowMemory();

        int maxSize = 400;
        // The limit falls as the picture count rises, from 960 or 800 for one picture down to 400
        // or 260 for nine.
        switch (count) {
            case 1: {
                maxSize = isHighQuality ? 960 : 800;
                break;
            }
            case 2: {
                maxSize = isHighQuality ? 800 : 600;
                break;
            }
            case 3: {
                maxSize = isHighQuality ? 700 : 500;
                break;
            }
            case 4: {
                maxSize = isHighQuality ? 600 : 400;
                break;
            }
            case 5: {
                maxSize = isHighQuality ? 520 : 340;
                break;
            }
            case 6: {
                maxSize = isHighQuality ? 460 : 300;
                break;
            }
            case 7: {
                maxSize = isHighQuality ? 450 : 300;
                break;
            }
            case 8: {
                maxSize = isHighQuality ? 430 : 280;
                break;
            }
            case 9: {
                maxSize = isHighQuality ? 400 : 260;
                break;
            }
            default: {
                maxSize = 612;
                break;
            }
        }
        return maxSize;
    }

    /**
     * Binds every view of the layout, installs the per-picture tool listeners and the bar
     * listeners, and sizes templateView as a square. It must finish before the loader callback,
     * which uses templateView, frameWidth and frameHeight.
     */
    private void initViews() {
        mainLayout = (FrameLayout) findViewById(R.id.main);
        subFunctionLayout = (RelativeLayout) findViewById(R.id.ly_sub_function);
        seekBarLayout = (FrameLayout) findViewById(R.id.seekbarlayout);
        // With several pictures the manager is built here from the count alone. A single picture
        // gets its manager in onLoadSuccess, from that picture's width and height.
        if (selectedUris.size() > 1) {
            templateManager = new TemplateManager(this, selectedUris.size());
        }
        bottomBar = (ViewTemplateBottomBar) findViewById(R.id.viewTemplateBottomBar1);
        bottomSubFunctionsLayout = (LinearLayout) findViewById(R.id.bottomSubFunctions);
        swipLayout = (RelativeLayout) findViewById(R.id.swiplayout);
        effectButton = (ImageView) findViewById(R.id.effect);
        rotateButton = (ImageView) findViewById(R.id.rorate);
        mirrorButton = (ImageView) findViewById(R.id.mirror);
        dismissButton = (ImageView) findViewById(R.id.dismis);
        contrastButton = (ImageView) findViewById(R.id.contrast);
        blendButton = (ImageView) findViewById(R.id.blend);
        resetButton = (ImageView) findViewById(R.id.reset);
        changePhotoButton = (LinearLayout) findViewById(R.id.changePhoto);
        swipButton = (LinearLayout) findViewById(R.id.swip);
        blurButton = (ImageView) findViewById(R.id.blur);
        sharpenButton = (ImageView) findViewById(R.id.sharpen);
        blendPanelLayout = (RelativeLayout) findViewById(R.id.blend_horizontalListView);
        blendList = (HorizontalListView) findViewById(R.id.blend_scrollView);
        // closeBlendButton and blendCloseIcon look up the same id, so they are one view; its click
        // listener is installed later through blendCloseIcon.
        closeBlendButton = (ImageView) findViewById(R.id.ivCloseBlend);
        blendList.setAdapter(blendAdapter);

        contrastSeekBarLayout = (RelativeLayout) findViewById(R.id.contrast_seekbar);
        contrastSeekBar = (SeekBar) findViewById(R.id.contrast_seekbar1);

        blurSeekBar = (SeekBar) findViewById(R.id.blur_seekbar1);
        // Blur strength runs from 0 to 400, and each progress value goes straight to blurImage.
        blurSeekBar.setMax(400);
        sharpnessSeekBar = (SeekBar) findViewById(R.id.Sharpness_seekbar1);

        sharpnessSeekBarLayout = (RelativeLayout) findViewById(R.id.Sharpness_seekbar);
        blurSeekBarLayout = (RelativeLayout) findViewById(R.id.blur_seekbar);

        okBlurButton = (ImageView) findViewById(R.id.ivOkBlur);
        okContrastButton = (ImageView) findViewById(R.id.ivOkcontrast);
        cancelBlurButton = (ImageView) findViewById(R.id.ivCancelBlur);
        cancelContrastButton = (ImageView) findViewById(R.id.ivCancelcontrast);

        okSharpnessButton = (ImageView) findViewById(R.id.ivOkSharpness);
        cancelSharpnessButton = (ImageView) findViewById(R.id.ivCancelSharpness);

        okBlendButton = (ImageView) findViewById(R.id.ivOkBlend);

        blendCloseIcon = (ImageView) findViewById(R.id.ivCloseBlend);

        // A tap on the empty main area unselects all stickers and fires the dismiss handler, which
        // commits any open tool and leaves per-picture editing mode.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateView.stickerCanvasView.unselectAll();
                templateView.stickerCanvasView.invalidate();
                dismissButton.performClick();


            }
        });
        swipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exchange uses EditorSettings.selectedIndex. editingBitmap is copied from the
                // selected picture first, which requires selectedBitmap to be non-null at this
                // point.
                templateView.selectImage(EditorSettings.selectedIndex);
                // Dismiss commits any open tool and hides the per-picture bars before the
                // exchange. It also refreshes editingBitmap, which the next lines replace with a
                // new copy anyway.
                dismissButton.performClick();
                TemplateView.editingBitmap = null;
                TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                Log.e("Selected:", "" + EditorSettings.selectedIndex);
                // The exchange acts on the index kept in EditorSettings.selectedIndex.
                templateView.swapImage(EditorSettings.selectedIndex);
            }
        });


        // Opens the system image picker. The result comes back to onActivityResult under request
        // code 12345, which puts the picked picture into the selected slot of both lists.
        changePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, 12345);

            }

        });
        /**
         * reset photo view listener
         */
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot that holds the on-screen bitmap gets the stored original object itself,
                // not a copy, so photoBitmaps and originalBitmaps then share that element. If no
                // slot matches, neither list changes.
                for (int i = 0; i < photoBitmaps.size(); i++) {
                    if (photoBitmaps.get(i) == templateView.getSelBitmap()) {
                        photoBitmaps.set(i, originalBitmaps.get(i));
                        TemplateView.selectedBitmap = originalBitmaps.get(i);

                    }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();
                // The view's bitmap is first cleared with null and then given
                // TemplateView.selectedBitmap, so the slot draws whatever selectedBitmap holds
                // after the line above.
                TemplateView.selectedPictureView.setImageBitmapWithStatKeep(null);
                TemplateView.selectedPictureView.setPictureBitmap(TemplateView.selectedBitmap, false);

                TemplateView.selectedPictureView.invalidate();
            }
        });

        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateView.selectImage(EditorSettings.selectedIndex);

                // editingBitmap is refreshed from the selected picture before any open tool is
                // committed, because each OK handler writes editingBitmap into photoBitmaps. If
                // selectedBitmap is null, the copy throws, the exception is swallowed and
                // editingBitmap stays null.
                TemplateView.editingBitmap = null;
                try {
                    TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                } catch (Exception e) {
                }
                // Each tool bar still on screen is committed through its own OK handler before the
                // rotation, so its pending result lands in photoBitmaps first. isShown is false
                // for hidden bars, so those are skipped.
                if (blurSeekBarLayout.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastSeekBarLayout.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessSeekBarLayout.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendPanelLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                // An effect overlay still present is closed through the filter library's static
                // close button.
                if (TemplateView.effectOverlay != null) {
                    LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");
                }
                // After the commits, all adjustment bars are hidden so that none stays open over
                // the rotated picture.
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                // Each tap turns the selected picture a further 90 degrees through templateView.
                templateView.rotateImage(90);
                // If an effect overlay is still set after the close click, it is disposed, removed
                // through the filter-bar listener and cleared here.
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }


            }
        });

        // Toggles the effect overlay for the selected picture after running the same commit
        // sequence as the rotate handler. When no overlay exists, one is built on selectedBitmap,
        // added through filterBarListener and slid in. When one exists, it is disposed and
        // removed, and the bottom bar is hidden while the per-picture bars stay shown.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                templateView.selectImage(EditorSettings.selectedIndex);

                TemplateView.editingBitmap = null;
                try {
                    TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                } catch (Exception e) {
                }
                if (blurSeekBarLayout.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastSeekBarLayout.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessSeekBarLayout.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendPanelLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.effectOverlay != null) {
                    LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");
                }
                // Enters per-picture editing mode: the sub-function row and swap row become
                // visible, and long clicks are enabled on the selected picture.
                subPanelOpen = true;
                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                // Slides the new bar up from 50 px below its place over 300 ms; the other tool
                // handlers use the same animation.
                TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
                anim.setDuration(300);
                // Without a filterBarListener on templateView, no overlay is created or removed.
                if (templateView.filterBarListener != null) {
                    if (TemplateView.effectOverlay == null) {
                        TemplateView.effectOverlay = new EffectOverlayView(templateView.viewContext, TemplateView.selectedBitmap);
                        templateView.filterBarListener.addFilterBar(TemplateView.effectOverlay);
                        TemplateView.effectOverlay.startAnimation(anim);
                    } else {
                        TemplateView.effectOverlay.dispose();
                        templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                        TemplateView.effectOverlay = null;
                        bottomBar.setVisibility(View.GONE);
                        bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                        TemplateView.selectedPictureView.setlongclickEnable(true);
                        swipLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Leaves per-picture editing mode. Main-area taps and the swap button also fire it, at
        // times with no picture selected, so it skips selectImage and copies selectedBitmap only
        // when that is not null. Open tools are committed exactly as in the other handlers before
        // everything is hidden.
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TemplateView.selectedBitmap != null) {
                    TemplateView.editingBitmap = null;
                    try {
                        TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                    } catch (Exception e) {
                    }
                }
                if (blurSeekBarLayout.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastSeekBarLayout.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessSeekBarLayout.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendPanelLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.effectOverlay != null) {
                    LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");
                }
                // Restores normal mode: the bottom bar shows again, the sub-function and swap rows
                // hide, and long clicks are turned off on the selected picture if one exists.
                subPanelOpen = false;
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);
                bottomSubFunctionsLayout.setVisibility(View.GONE);
                if (TemplateView.selectedPictureView != null) {
                    TemplateView.selectedPictureView.setlongclickEnable(false);
                }
                swipLayout.setVisibility(View.GONE);

                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });

        // Mirrors the selected picture after committing any open tool, following the same sequence
        // as the rotate handler.
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateView.selectImage(EditorSettings.selectedIndex);

                TemplateView.editingBitmap = null;
                try {
                    TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                } catch (Exception e) {
                }
                if (blurSeekBarLayout.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastSeekBarLayout.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessSeekBarLayout.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendPanelLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.effectOverlay != null) {
                    LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");
                }
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                // flipImage is always called with 180.
                templateView.flipImage(180);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });

        // Opens the contrast bar after committing any open tool. The bar's slide-in starts before
        // the bar is made visible, and the other three adjustment bars are hidden so that only
        // this one shows.
        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templateView.selectImage(EditorSettings.selectedIndex);

                TemplateView.editingBitmap = null;
                try {
                    TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                } catch (Exception e) {
                }
                if (blurSeekBarLayout.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastSeekBarLayout.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessSeekBarLayout.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendPanelLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.effectOverlay != null) {
                    LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");
                }
                subPanelOpen = true;
                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
                anim.setDuration(300);
                contrastSeekBarLayout.startAnimation(anim);
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.VISIBLE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        // Opens the blur bar after the shared commit sequence; the other adjustment bars are
        // hidden.
        blurButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {

                                              templateView.selectImage(EditorSettings.selectedIndex);

                                              TemplateView.editingBitmap = null;
                                              try {
                                                  TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                                              } catch (Exception e) {
                                              }
                                              if (blurSeekBarLayout.isShown()) {
                                                  okBlurButton.performClick();
                                                  Log.e("ivOkBlur.clicked", "..............");
                                              }
                                              if (contrastSeekBarLayout.isShown()) {
                                                  okContrastButton.performClick();
                                                  Log.e("ivOkContrast.clicked", "..............");
                                              }
                                              if (sharpnessSeekBarLayout.isShown()) {
                                                  okSharpnessButton.performClick();
                                                  Log.e("ivOkSharpen.clicked", "..............");
                                              }
                                              if (blendPanelLayout.isShown()) {
                                                  okBlendButton.performClick();
                                                  Log.e("ivOkBlend.clicked", "..............");
                                              }
                                              if (TemplateView.effectOverlay != null) {
                                                  LibCollageViewSelectorFilter.closeButton.performClick();
                                                  Log.e("ivCloseEffect.clicked", "..............");
                                              }

                                              subPanelOpen = true;
                                              TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
                                              anim.setDuration(300);
                                              blurSeekBarLayout.startAnimation(anim);
                                              bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                                              TemplateView.selectedPictureView.setlongclickEnable(true);
                                              swipLayout.setVisibility(View.VISIBLE);
                                              blendPanelLayout.setVisibility(View.GONE);
                                              contrastSeekBarLayout.setVisibility(View.GONE);
                                              blurSeekBarLayout.setVisibility(View.VISIBLE);
                                              sharpnessSeekBarLayout.setVisibility(View.GONE);
                                              if (TemplateView.effectOverlay != null) {
                                                  TemplateView.effectOverlay.dispose();
                                                  templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                                                  TemplateView.effectOverlay = null;
                                              }
                                          }
                                      }
        );
        // Opens the blend mask list after the shared commit sequence. If the blend list is already
        // open, its OK handler runs first, so a second tap commits the current blend before the
        // list is shown again.
        blendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                templateView.selectImage(EditorSettings.selectedIndex);
                TemplateView.editingBitmap = null;
                try {
                    TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                } catch (Exception e) {
                }
                if (blurSeekBarLayout.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastSeekBarLayout.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessSeekBarLayout.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendPanelLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.effectOverlay != null) {
                    LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");
                }
                subPanelOpen = true;
                TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
                anim.setDuration(300);
                blendPanelLayout.startAnimation(anim);
                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.VISIBLE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        // Opens the sharpness bar after the shared commit sequence, with the same layout changes
        // as the blur handler.
        sharpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                templateView.selectImage(EditorSettings.selectedIndex);

                TemplateView.editingBitmap = null;
                try {
                    TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                } catch (Exception e) {
                }
                if (blurSeekBarLayout.isShown()) {
                    okBlurButton.performClick();
                    Log.e("ivOkBlur.clicked", "..............");
                }
                if (contrastSeekBarLayout.isShown()) {
                    okContrastButton.performClick();
                    Log.e("ivOkContrast.clicked", "..............");
                }
                if (sharpnessSeekBarLayout.isShown()) {
                    okSharpnessButton.performClick();
                    Log.e("ivOkSharpen.clicked", "..............");
                }
                if (blendPanelLayout.isShown()) {
                    okBlendButton.performClick();
                    Log.e("ivOkBlend.clicked", "..............");
                }
                if (TemplateView.effectOverlay != null) {
                    LibCollageViewSelectorFilter.closeButton.performClick();
                    Log.e("ivCloseEffect.clicked", "..............");
                }
                subPanelOpen = true;
                TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
                anim.setDuration(300);
                sharpnessSeekBarLayout.startAnimation(anim);
                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.VISIBLE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });

        // Each progress change goes to setContrast. fromUser is not checked, so changes made from
        // code apply as well.
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                templateView.setContrast(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Blurs the bitmap currently on screen at the chosen strength, from 0 to 400 as set in
        // initViews.
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                templateView.blurImage(templateView.getSelBitmap(), progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each progress change goes straight to setSharpness.
        sharpnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                templateView.setSharpness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        okBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subPanelOpen = false;
                // Commit: the slot whose bitmap is on screen now holds editingBitmap, and
                // selectedBitmap follows the view. A later cancel therefore restores this
                // committed state.
                for (int i = 0; i < photoBitmaps.size(); i++) {
                    if (photoBitmaps.get(i) == templateView.getSelBitmap()) {
                        photoBitmaps.set(i, TemplateView.editingBitmap);
                    }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();

                // After the commit, the sub-function and swap rows stay visible and only the
                // adjustment bars hide, so the user is back at the per-picture tool row.
                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        // Cancel puts selectedBitmap, the last committed picture, back into the view and leaves
        // photoBitmaps alone. The adjusted editingBitmap is not stored anywhere, and the next tool
        // opened copies a new one.
        cancelBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subPanelOpen = false;
                templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);

                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });

        // Same commit as the blur OK handler: the matching slot gets editingBitmap and
        // selectedBitmap follows the view.
        okContrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subPanelOpen = false;
                for (int i = 0; i < photoBitmaps.size(); i++) {
                    if (photoBitmaps.get(i) == templateView.getSelBitmap()) {
                        photoBitmaps.set(i, TemplateView.editingBitmap);
                    }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();

                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        // Same restore as the blur cancel handler, for the contrast bar.
        cancelContrastButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subPanelOpen = false;
                templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);

                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        // Same commit as the blur OK handler, for the sharpness bar.
        okSharpnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subPanelOpen = false;
                for (int i = 0; i < photoBitmaps.size(); i++) {
                    if (photoBitmaps.get(i) == templateView.getSelBitmap()) {
                        photoBitmaps.set(i, TemplateView.editingBitmap);
                    }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();

                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        // Same restore as the blur cancel handler, for the sharpness bar.
        cancelSharpnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subPanelOpen = false;
                templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);

                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });

        okBlendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subPanelOpen = false;
                // The slot is matched by identity with the on-screen bitmap, as in the other OK
                // handlers.
                for (int i = 0; i < photoBitmaps.size(); i++) {
                    if (photoBitmaps.get(i) == templateView.getSelBitmap()) {
                        photoBitmaps.set(i, TemplateView.editingBitmap);
                    }
                }
                // The blend commit differs from the others: selectedBitmap becomes editingBitmap
                // itself, and the bars keep their visibility.
                TemplateView.selectedBitmap = TemplateView.editingBitmap;

                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }

            }
        });
        // Cancel for the blend list; this is the same view as closeBlendButton. It puts
        // selectedBitmap back on screen and returns to the per-picture tool row.
        blendCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subPanelOpen = false;
                templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);

                bottomSubFunctionsLayout.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanelLayout.setVisibility(View.GONE);
                contrastSeekBarLayout.setVisibility(View.GONE);
                blurSeekBarLayout.setVisibility(View.GONE);
                sharpnessSeekBarLayout.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });

        // Bottom-bar taps go through the interstitial gate in BottomBarClickListener; the top bar
        // only reacts to share.
        bottomBar.setOnTemplateBottomBarItemClickListener(new BottomBarClickListener());
        topBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
        topBar.setOnTemplateTopBarListener(new TopBarClickListener());
        backContainer = findViewById(R.id.ly_back_container);
        backContainer.setOnClickListener(new BackButtonListener());
        // templateView is bound after the listeners above. They read it only when clicked, which
        // happens after initViews returns.
        templateView = (TemplateView) findViewById(R.id.templateView);
        // The drawing cache is turned on for the collage view.
        templateView.setDrawingCacheEnabled(true);
        // This activity implements the filter-bar callbacks, so effect bars are added to and
        // removed from subFunctionLayout through addFilterBar and removeFilterBar.
        templateView.setFilterOnClickListener(this);
        hintText = (TextView) findViewById(R.id.txtmessage);
        // A single picture has nothing to exchange, so the hint stays invisible;
        // ImageExchangeListener checks the same count before showing it.
        if (selectedUris != null && selectedUris.size() == 1) {
            hintText.setVisibility(View.INVISIBLE);
        }
        templateView.hideHintListener = new ImageHintHideListener();
        templateView.exchangeHintListener = new ImageExchangeListener();
        collageContainer = findViewById(R.id.collage_image_container);
        int offset = getAdMode() == AdMode.NoAD ? 175 : 225;

        if (ConnectivityUtils.isConnected(this)) {
            offset += 113;
        }
        // Height left for the collage is the screen height in dp minus a fixed offset, then
        // converted with dip2px. The offset is 175 without ads or 225 with ads, plus 113 when
        // a network is connected. For example, on a 640 dp screen with no ad and a factor of 2
        // this is (640 - 175) * 2 = 930 px.
        availableHeight = DisplayUtils.dip2px(this, DisplayUtils.getScreenHeightDp(this) - offset);
        screenWidth = DisplayUtils.getScreenWidth(this);

        // The collage is a square whose side is the smaller of the two values. For example, a 1080
        // px wide screen with 930 px available is not higher than wide, so the else branch gives a
        // 930 x 930 view.
        if (availableHeight > (int) (screenWidth + 0.5f)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView.getLayoutParams();
            params.width = screenWidth;
            params.height = (int) (screenWidth + 0.5f);
            // Each branch starts the aspect ratio at 1, which the common panel's resize command
            // then cycles from.
            scale = 1.0f;
            frameWidth = params.width;
            frameHeight = params.height;
        } else {


            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView.getLayoutParams();
            params.width = (int) (availableHeight + 0.5f);
            params.height = availableHeight;
            scale = 1.0f;
            frameWidth = params.width;
            frameHeight = params.height;
        }
    }

    /**
     * Margins for a banner above the collage: the container moves 110 dp down and keeps 120 dp at
     * the bottom, the sub-function area gets 50 dp, the seek bars 110 dp and the bottom bar 0. The
     * banner goes 50 dp below the top and is made visible. Each cast must match the parent layout
     * of its view.
     */
    protected void applyTopAdMargins() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) collageContainer.getLayoutParams();
        if (params != null) {
            params.bottomMargin = DisplayUtils.dip2px(
                    this, 120);
            params.topMargin = DisplayUtils.dip2px(
                    this, 110);
        }
        RelativeLayout.LayoutParams subParams = (RelativeLayout.LayoutParams) findViewById(R.id.ly_sub_function)
                .getLayoutParams();
        if (subParams != null) {
            subParams.bottomMargin = DisplayUtils
                    .dip2px(this, 50);
        }
        View layout = findViewById(R.id.seekbarlayout);
        RelativeLayout.LayoutParams seekBarParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        if (seekBarParams != null) {
            seekBarParams.bottomMargin = DisplayUtils
                    .dip2px(this, 110);
        }
        // Only the seek-bar area gets setLayoutParams. The other parameter objects are changed in
        // place and take effect at the next layout pass.
        layout.setLayoutParams(seekBarParams);
        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1)
                .getLayoutParams();
        if (bottomBarParams != null) {
            bottomBarParams.bottomMargin = DisplayUtils
                    .dip2px(this, 0);
        }

        View adBarLayout = findViewById(R.id.ad_banner);
        FrameLayout.LayoutParams adParams = (FrameLayout.LayoutParams) adBarLayout.getLayoutParams();

        if (adParams != null) {
            adParams.topMargin = DisplayUtils
                    .dip2px(this, 50);
        }

        adBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same margins as the top-ad case, minus the top margins. The banner is set INVISIBLE, so it
     * keeps its space in the layout. An exception, for example from a cast that does not match the
     * parent, is logged and the remaining steps are skipped.
     */
    protected void applyNoAdMargins() {
        try {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) collageContainer.getLayoutParams();
            if (params != null) {
                params.bottomMargin = DisplayUtils.dip2px(
                        this, 120);
            }
            RelativeLayout.LayoutParams subParams = (RelativeLayout.LayoutParams) findViewById(R.id.ly_sub_function)
                    .getLayoutParams();
            if (subParams != null) {
                subParams.bottomMargin = DisplayUtils
                        .dip2px(this, 50);
            }
            View layout = findViewById(R.id.seekbarlayout);
            FrameLayout.LayoutParams seekBarParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
            if (seekBarParams != null) {
                seekBarParams.bottomMargin = DisplayUtils
                        .dip2px(this, 110);
            }
            layout.setLayoutParams(seekBarParams);
            LinearLayout.LayoutParams bottomBarParams = (LinearLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1)
                    .getLayoutParams();
            if (bottomBarParams != null) {
                bottomBarParams.bottomMargin = DisplayUtils
                        .dip2px(this, 0);
            }
            View adBarLayout = findViewById(R.id.ad_banner);
            adBarLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Log.e("Erorrr..5555555555555", e.toString());
        }
    }

    /**
     * applies the first template of the manager to the loaded pictures
     */
    private void applyTemplate() {
        // The manager is created here only when neither initViews (several pictures) nor
        // onLoadSuccess (one picture) has made one.
        if (templateManager == null) {
            this.templateManager = new TemplateManager(this, photoBitmaps.size());
        }
        TemplateResource tr = templateManager.getTemplate(0);
        if (tr == null) {
            Map<String, String> hash = new HashMap<>();
            hash.put("TemplateResIsNull", "TemplateResIsNull" + "_" + photoBitmaps.size());
        }
        // Nothing is applied without a template or without pictures. Otherwise the count, the
        // template sized to frameWidth by frameHeight, the bitmap list and the images are set in
        // that order.
        if (tr != null) {
            if (photoBitmaps.size() > 0) {
                templateView.imageCount = photoBitmaps.size();
                templateView.setTemplate(tr, frameHeight, frameWidth);
                templateView.setBitmapList(photoBitmaps);
                templateView.setImages(photoBitmaps, true);
            }
        }

    }


    /**
     * Called by the template panel when a template is picked. Any selected picture is unselected,
     * the new template is laid out at the current frame size, the rotation goes back to 0 and the
     * stored shadow setting is applied to the new layout. currentMainBitmap is not read.
     */
    @Override
    public void onTemplateChanged(Bitmap currentMainBitmap, CollageResource newTemplateRes) {
        templateView.resetSelection();
        TemplateResource tr = (TemplateResource) newTemplateRes;

        this.lastTemplateLabel = "template_" + newTemplateRes.getName();
        Log.e("this.useTemplateString:", lastTemplateLabel);
        templateView.setTemplate(tr, frameHeight, frameWidth);

        templateView.setRotationDegree(0);

        templateView.setShadow(shadowEnabled);
        Log.e("Width:", "" + templateView.getCollageWidth());
        Log.e("height", "" + templateView.getCollageHeight());

    }


    /**
     * removes the open panels and resets the bottom bar
     */
    public void releasePanels() {
        templateView.resetSelection();
        // Every panel view and slider is removed first; the fields below then drop their
        // references.
        subFunctionLayout.removeAllViews();
        seekBarLayout.removeAllViews();
        overlayView = null;
        // The adjust, common and gradient panels are only set to null, while the template, effect,
        // frame, sticker, background and overlay views also get dispose calls.
        if (adjustPanel != null) {

            adjustPanel = null;
        }
        // dispose runs in a try block that also catches Throwable. If dispose throws, the next
        // line is skipped and templatePanel stays non-null.
        if (templatePanel != null) {
            try {
                templatePanel.dispose();
                templatePanel = null;
            } catch (Exception e) {
                Log.e("Erorrr..", e.toString());
            } catch (Throwable e) {
                Log.e("Erorrrrr:fitforPad()", "" + e.toString());
            }

        }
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
        if (backgroundPanel != null) {
            backgroundPanel.dispose();
            backgroundPanel = null;
        }
        if (commonPanel != null) {
            commonPanel = null;
        }
        if (activeOverlay != null) {
            activeOverlay.dispose();
            activeOverlay = null;
        }
        if (gradientPanel != null) {
            gradientPanel = null;
        }
        if (panelBitmap != null && !panelBitmap.isRecycled()) {
            panelBitmap.recycle();
        }
        panelBitmap = null;
        // Unhighlights every bar item and clears the busy flag and the key interceptor, so back no
        // longer closes a panel until another one opens.
        bottomBar.resetSelection();
        busy = false;
        keyInterceptor = null;
    }

    /**
     * A second tap closes the open template panel. Otherwise other panels are released, and a 70
     * dp panel is added and slid up from one panel height below, wired to templateManager and to
     * onTemplateChanged. onLoadSuccess also calls it, so this panel is open right after the
     * pictures load.
     */
    public void toggleTemplatePanel() {

        if (templatePanel != null) {
            releasePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Template, false);
        } else {
            releasePanels();
            busy = true;
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Template, true);
            templatePanel = new TemplatePanelView(this, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) templatePanel
                    .getLayoutParams();
            int height = DisplayUtils.dip2px(this, 70);
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            templatePanel.setLayoutParams(params);
            TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
            anim.setDuration(animationDuration);

            subFunctionLayout.addView(templatePanel);
            try {
                ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtils
                        .dip2px(this, bottomMargin);
                templatePanel.setManager(templateManager);
                templatePanel.setOnTemplateChangedListener(this);

                templatePanel.startAnimation(anim);
            } catch (Exception e) {
                Log.e("Erorrr..66666666666666", e.toString());
            }
        }

    }

    /**
     * A second tap closes the open adjust panel. Otherwise an 80 dp panel is added and seeded from
     * templateView's current outer border, inner border, corner radius and rotation, and its
     * changes are routed to AdjustValueListener.
     */
    public void toggleAdjustPanel() {
        if (adjustPanel != null) {
            releasePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Adjust, false);
        } else {
            releasePanels();
            busy = true;
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Adjust, true);

            adjustPanel = new AdjustPanelView(this);
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adjustPanel
                        .getLayoutParams();
                int height = DisplayUtils.dip2px(this, 80);
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
                adjustPanel.setLayoutParams(params);
                TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
                anim.setDuration(animationDuration);
                subFunctionLayout.addView(adjustPanel);
                ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtils
                        .dip2px(this, bottomMargin);
                adjustPanel.setOuterValue((int) templateView.getOuterValue());
                adjustPanel.setInnerValue((int) templateView.getInnerValue());
                adjustPanel.setCornerValue((int) templateView.getRadius());
                // The panel's rotation scale is offset by 15, and AdjustValueListener subtracts 15
                // again. A collage rotation of 0 therefore shows as 15, and -5 as 10.
                adjustPanel.setRotationValue(templateView.getRotationDegree() + 15);
                adjustPanel.valueChangedListener = new AdjustValueListener();

                adjustPanel.startAnimation(anim);
            } catch (Exception e) {
                Log.e("Erorrr..8888888", e.toString());
            }
        }
    }

    /**
     * A second tap closes the open background panel. Otherwise a background selector is added and
     * slides up from 120 dp below, and its picks go to BackgroundSelectListener. onResume also
     * calls it when returning with result code 257.
     */
    public void toggleBackgroundPanel() {
        if (backgroundPanel != null) {
            releasePanels();
            Log.e("bgselector null", "...");
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Background, false);
        } else {
            try {
                releasePanels();
                bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Background, true);
                busy = true;
                backgroundPanel = new BackgroundSelectorView(this, null);
                int height = DisplayUtils.dip2px(this, 120);
                TranslateAnimation anim = new TranslateAnimation(0, 0, height,
                        0);
                anim.setDuration(animationDuration);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subFunctionLayout
                        .getLayoutParams();
                params.bottomMargin = DisplayUtils.dip2px(this,
                        bottomMargin);
                subFunctionLayout.addView(backgroundPanel);
                backgroundPanel
                        .setOnNewBgItemClickListener(new BackgroundSelectListener());
                backgroundPanel.startAnimation(anim);
            } catch (Exception e) {
                Log.e("erororxcvzxcvc", "" + e.toString());

            }

        }
    }


    /**
     * applies the values changed in the adjust panel
     *
     * @see AdjustPanelView#valueChangedListener
     */
    class AdjustValueListener implements AdjustPanelView.OnValueChangedListener {

        @Override
        public void onValueChanged(int command, int value) {
            // Any picture selection is cleared before a value is applied.
            templateView.resetSelection();
            // Commands 1 and 2 pass the value and its double to setBorderWidth, with -1 in the
            // other slot. For example, value 5 gives (5, -1, 10) for command 1 and (5, 10, -1) for
            // command 2, and the current rotation is reapplied after each change. Command 3 turns
            // the value from dp into px for the corner radius, and every other command sets the
            // rotation.
            if (command == 1) {
                templateView.setBorderWidth(value, -1, value * 2);
                templateView.setRotationDegree(templateView.getRotationDegree());

            } else if (command == 2) {
                templateView.setBorderWidth(value, value * 2, -1);
                templateView.setRotationDegree(templateView.getRotationDegree());

            } else if (command == 3) {
                templateView.setCornerRadius(DisplayUtils.dip2px(CollageTemplateActivity2.this, value));
            } else {
                // values near the middle snap to no rotation
                if (value >= 13 && value <= 17) {
                    value = 15;
                }
                // The slider value maps to degrees by subtracting 15. For example, 30 gives 15, 0
                // gives -15, and 16 snaps to 15 and gives 0.
                templateView.setRotationDegree(value - 15);
            }
        }
    }

    /**
     * applies the background chosen in the background panel
     */
    class BackgroundSelectListener implements BackgroundSelectorView.BackgroundSelectListener {

        /**
         * Handles three kinds of background: a plain color, a gradient drawable, or an image
         * resource. For an image, a new BackgroundResource is built that copies the file name, the
         * source (asset or cache) and the fit type, and is passed to setBackgroundImage with 1. A
         * source or fit type outside those checked leaves the new resource's default in place.
         */
        @Override
        public void onBackgroundSelected(CollageResource bgRes, int position) {
            Log.e("bgselector Clicked", "..." + position);
            if (bgRes instanceof ColorResource) {
                Log.e("res=WBColorRes", "...");
                ColorResource colorRes = (ColorResource) bgRes;
                templateView.resetSelection();
                templateView.setBackgroundColor(colorRes.getColor());
            } else if (bgRes instanceof GradientResource) {
                Log.e("res=GradientRes", "...");
                GradientResource gradientRes = (GradientResource) bgRes;
                templateView.resetSelection();
                templateView.setViewGradientBackground(gradientRes.getGradientDrawable());
            } else if (bgRes instanceof BackgroundResource) {
                Log.e("res=BgRes", "...");
                // The picked image resource is read through StickerResource, the type that
                // BackgroundResource is used as on the next line.
                StickerResource oldRes = (StickerResource) bgRes;

                StickerResource stickerRes = new BackgroundResource();
                stickerRes.setContext(CollageTemplateActivity2.this);
                stickerRes.setImageFileName(oldRes.getImageFileName());
                if (oldRes.getImageType() == CollageResource.ResourceSource.ASSERT) {
                    stickerRes.setImageType(CollageResource.ResourceSource.ASSERT);
                } else if (oldRes.getImageType() == CollageResource.ResourceSource.CACHE) {
                    stickerRes.setImageType(CollageResource.ResourceSource.CACHE);
                }
                if (oldRes.getFitType() == StickerResource.FitType.TITLE) {
                    stickerRes.setFitType(StickerResource.FitType.TITLE);
                } else if (oldRes.getFitType() == StickerResource.FitType.SCALE) {
                    stickerRes.setFitType(StickerResource.FitType.SCALE);
                }
                templateView.setBackgroundImage(1, stickerRes);
            }
        }
    }


    /**
     * Unlike the other openers, this is not a toggle: it always releases the open panel and builds
     * a new sticker panel as tall as the screen, with a bottom margin of 0. The panel closes
     * through StickerPanelListener. onResume also calls it when returning with result code 256.
     */
    public void showStickerPanel() {
        try {
            releasePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Sticker, true);
            busy = true;
            stickerPanel = new StickerPanelView(this, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerPanel.getLayoutParams();

            int screenHeight = DisplayUtils.getScreenHeight(this);
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
            }
            stickerPanel.setLayoutParams(params);
            TranslateAnimation ta = new TranslateAnimation(0, 0, screenHeight, 0);
            ta.setDuration(animationDuration);

            subFunctionLayout.addView(stickerPanel);
            ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtils
                    .dip2px(this,
                            0);
            stickerPanel.setOnStickerChooseListener(new StickerPanelListener());
        } catch (Exception e) {
            Log.e("Errorfgfdgxvc", e.toString());
        }
    }


    /**
     * Releases any panel and opens the text dialog when the text view exists. The label item is
     * highlighted right away and unhighlighted 500 ms later by a new main-thread Handler, so it
     * acts as a press, not a toggle.
     */
    public void showTextEditor() {
        releasePanels();
        bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.label, true);
        if (instaTextView != null) {
            openTextDialog();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.label, false);
                } catch (Exception e) {
                    Log.e("Erorrr..", e.toString());
                    e.printStackTrace();
                }
            }
        }, 500);

    }

    /**
     * A second tap closes the open frame panel. Otherwise a 70 dp frame panel is added. A picked
     * frame is stored in the static selectedFrame and applied, so onResume and applyScale can
     * apply it again later; a null pick only clears the selection.
     */
    public void toggleFramePanel() {
        if (framePanel != null) {
            releasePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Frame, false);
        } else {
            releasePanels();
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Frame, true);
            busy = true;
            framePanel = new FramePanelView(this, null);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) framePanel.getLayoutParams();
            int height = DisplayUtils.dip2px(this, 70);
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            }
            framePanel.setLayoutParams(params);
            TranslateAnimation ta = new TranslateAnimation(0, 0, height, 0);
            ta.setDuration(animationDuration);

            subFunctionLayout.addView(framePanel);
            RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();

            slp.bottomMargin = DisplayUtils.dip2px(this, bottomMargin);

            framePanel.setOnTemplateFrameSelectorListener(new FramePanelView.FrameSelectListener() {
                @Override
                public void onFrameSelected(CollageResource frameRes) {
                    templateView.resetSelection();

                    if (frameRes != null) {
                        selectedFrame = (FrameTemplate) frameRes;
                        templateView.setFrame(selectedFrame);


                        lastFrameLabel = "FrameUse_" + frameRes.getName();
                    }
                }
            });
            framePanel.startAnimation(ta);
        }
    }

    /**
     * A second tap closes the open common panel. Otherwise a new panel is created with this
     * activity as its listener, added only if it is not already a child, and slid up from 70 dp
     * below; the Common item is then highlighted.
     */
    private void toggleCommonPanel() {
        if (commonPanel != null) {
            releasePanels();
            commonPanel = null;
        } else {
            releasePanels();
            if (commonPanel == null) {
                commonPanel = new CommonPanelView(this);
                commonPanel.setOnCommonClickedListener(this);

            }
            busy = true;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commonPanel
                    .getLayoutParams();

            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (subFunctionLayout.indexOfChild(commonPanel) < 0) {
                TranslateAnimation ta = new TranslateAnimation(0, 0,
                        DisplayUtils.dip2px(this, 70), 0);
                ta.setDuration(animationDuration);
                subFunctionLayout.addView(commonPanel, params);
                ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtils
                        .dip2px(this, bottomMargin);
                commonPanel.startAnimation(ta);
            }
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Common, true);
        }
    }

    /**
     * Frees bitmaps before the activity goes: the view's stickers and pictures, each cached
     * background, the captured collage, the working pictures and the panel bitmap. The open panels
     * are then released. photoBitmaps is cleared and set to null, so the static field does not
     * hand recycled bitmaps to a later instance.
     */
    @Override
    public void onDestroy() {
        if (templateView != null) {
            templateView.releaseStickers();
            templateView.recycleBitmaps();
            if (templateView.bitmapCache != null) {
                for (int i = 0; i < templateView.bitmapCache.size(); i++) {
                    Bitmap background = templateView.bitmapCache.get(i);
                    if (background != null && !background.isRecycled()) {
                        background.recycle();
                    }
                }
            }
        }
        if (collageBitmap != null) {
            if (!collageBitmap.isRecycled()) {
                collageBitmap.recycle();
            }
            collageBitmap = null;
        }
        if (photoBitmaps != null) {
            for (int i = 0; i < photoBitmaps.size(); i++) {
                if (photoBitmaps.get(i) != null && !photoBitmaps.get(i).isRecycled()) {
                    photoBitmaps.get(i).recycle();
                }
            }
            photoBitmaps.clear();
            photoBitmaps = null;
        }
        if (panelBitmap != null) {
            if (!panelBitmap.isRecycled()) {
                panelBitmap.recycle();
            }
        }
        panelBitmap = null;
        releasePanels();
        super.onDestroy();
    }

    /**
     * Back is passed on in order: first to the text view, then to keyInterceptor, then it closes
     * the open panel if busy is set, and otherwise it asks whether to leave. The method returns
     * false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (instaTextView != null && instaTextView.handleBackPressed()) {

            } else if (keyInterceptor != null && keyInterceptor.onKeyDown(keyCode, event)) {

            } else {
                if (busy) {
                    releasePanels();
                } else {
                    confirmExit();
                }
            }
        }
        return false;
    }

    /**
     * Stickers are unselected before the capture. collageContainer is then drawn into a bitmap the
     * size it has on screen, which is saved as JPEG to the app's picture directory. On success
     * with a Uri, the path goes into EditorSettings.savedPath and ShareActivity opens; the
     * progress dialog is dismissed whether or not a Uri came back. On failure, the capture is
     * recycled and the saving flag cleared.
     */
    private void saveCollage() {
        templateView.stickerCanvasView.unselectAll();
        templateView.stickerCanvasView.invalidate();
        ConnectivityUtils.getSizeByLevel("middle");
        EditorSettings.resultBitmap = captureView(collageContainer, collageContainer.getWidth(), collageContainer.getHeight());
        // The capture is kept in collageBitmap so onFailed and onDestroy can recycle it.
        // EditorSettings.resultBitmap refers to the same object.
        collageBitmap = EditorSettings.resultBitmap;
        ImageSaver.saveImage(CollageTemplateActivity2.this, EditorSettings.resultBitmap, SaveDirectory.PICTURESAPPDIR,
                Bitmap.CompressFormat.JPEG, new SaveCallback() {
                    @Override
                    public void onSaveSuccess(String path, Uri uri) {
                        if (uri != null) {
                            EditorSettings.savedPath = path;
                            Log.e("File Path:", path);
                            Toast.makeText(CollageTemplateActivity2.this, "Photo saved Sucessfully", Toast.LENGTH_LONG).show();

                            Intent i = new Intent(CollageTemplateActivity2.this, ShareActivity.class);
                            startActivity(i);
                        }
                        dismissProcessDialog();

                    }

                    @Override
                    public void onSaveFailed(Exception e) {
                        if (collageBitmap != null && !collageBitmap.isRecycled()) {
                            collageBitmap.recycle();
                        }
                        collageBitmap = null;
                        savingInProgress = false;
                        dismissProcessDialog();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // A sticker result counts only with RESULT_OK and the sticker request code.
        if (resultCode == RESULT_OK && requestCode == stickerRequestCode) {
            handleStickerResult(data);
        }
        // Both resume flags are reset on every result. Result codes 256 and 257 then set one of
        // them, whatever the request code, and onResume acts on it.
        resumeBackground = false;
        resumeSticker = false;
        if (resultCode == 256) {
            resumeSticker = true;

        }
        if (resultCode == 257) {
            resumeBackground = true;
        }
        // A gallery pick is decoded at full size through MediaStore, without the size limit used
        // at load time.
        if (resultCode == RESULT_OK && requestCode == 12345) {
            Bitmap bitmap = null;
            Uri pickedUri = data.getData();
            try {
                bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), pickedUri);
                Log.e("Ga;lery Bitmap:", bitmap.toString());
                // The picked bitmap replaces the selected slot in both lists, by identity match,
                // as one shared object. If no slot matches, only the view changes.
                for (int i = 0; i < photoBitmaps.size(); i++) {
                    if (photoBitmaps.get(i) == templateView.getSelBitmap()) {
                        photoBitmaps.set(i, bitmap);
                        originalBitmaps.set(i, bitmap);

                    }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();
                TemplateView.selectedPictureView.setImageBitmapWithStatKeep(null);
                TemplateView.selectedPictureView.setPictureBitmap(bitmap, false);

                TemplateView.selectedPictureView.invalidate();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(CollageTemplateActivity2.this, "Image is not exist!", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Adds a sticker chosen in another screen. The result carries a resource name and a category
     * number: 1 to 4 map to the emoji, heart, cute and comics sticker types, 0 is ignored
     * silently, and any other number shows a failure toast. A category that is not a number throws
     * inside the try block, which logs it and shows the same toast.
     */
    private void handleStickerResult(Intent data) {
        releasePanels();
        String resName = data.getStringExtra("stickerResName");
        String category = data.getStringExtra("stickerType");
        if (resName != null && resName.length() > 0) {
            if (category != null && category.length() > 0) {
                try {
                    int categoryStickerValue = Integer.valueOf(category);
                    if (categoryStickerValue != 0) {
                        // The EMOJI default is always replaced by one of the branches below or
                        // left by a return.
                        StickerFactory.StickerType stickerType = StickerFactory.StickerType.EMOJI;
                        if (categoryStickerValue == 1) {
                            stickerType = StickerFactory.StickerType.EMOJI;
                        } else if (categoryStickerValue == 2) {
                            stickerType = StickerFactory.StickerType.HEART;
                        } else if (categoryStickerValue == 3) {
                            stickerType = StickerFactory.StickerType.CUTE;
                        } else if (categoryStickerValue == 4) {
                            stickerType = StickerFactory.StickerType.COMICS;
                        } else {
                            Toast.makeText(CollageTemplateActivity2.this, "Sticker Add faile !",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        StickerView stickerView = new StickerFactory(CollageTemplateActivity2.this).getStickerView(stickerType);
                        if (stickerView != null) {
                            stickerView.setContext(CollageTemplateActivity2.this);
                            stickerView.loadResources();
                            StickerResource sticker = stickerView.getResource(resName);
                            sticker.loadBitmap(CollageTemplateActivity2.this, new StickerResource.StickerLoadListener() {

                                @Override
                                public void onBitmapLoaded(Bitmap rawBitmap) {
                                    templateView.addSticker(rawBitmap);
                                }

                                @Override
                                public void onBitmapLoadFail() {
                                    Toast.makeText(CollageTemplateActivity2.this, "Resource Load faile !",
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.e("Erorrr..", e.toString());
                    Toast.makeText(CollageTemplateActivity2.this, "Sticker Add faile !",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Effect bars get a 60 dp high, centred layout when they have none. releasePanels runs before
     * the bar is added, so the bar takes the place of any open panel.
     */
    @Override
    public void addFilterBar(RelativeLayout filterBar) {

        try {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) filterBar.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(this, 60));
            }
            lp.gravity = Gravity.CENTER;
            filterBar.setLayoutParams(lp);
            releasePanels();
            subFunctionLayout.addView(filterBar);

            ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtils
                    .dip2px(this, bottomMargin);
        } catch (Exception e) {
            Log.e("addFilterBar", e.toString());
        }

    }

    @Override
    public void removeFilterBar(RelativeLayout filterBar) {
        subFunctionLayout.removeView(filterBar);
    }

    /**
     * Resizes the collage for a height-to-width ratio. When the width-based height fits, the view
     * is full width. For example, a width of 1080 at ratio 3/4 gives 1080 x 810. Otherwise the
     * height is capped: with 1400 px available at ratio 4/3, 1440 does not fit, so the view is
     * 1050 x 1400.
     */
    public void applyScale(float scale) {
        try {
            this.scale = scale;
            if (availableHeight > (int) (screenWidth * this.scale + 0.5f)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView.getLayoutParams();
                params.width = screenWidth;
                params.height = (int) (screenWidth * this.scale + 0.5f);
                frameWidth = params.width;
                frameHeight = params.height;
            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateView.getLayoutParams();
                params.width = (int) (availableHeight / this.scale + 0.5f);
                params.height = availableHeight;
                frameWidth = params.width;
                frameHeight = params.height;
            }

            // The template is re-set with null and the new size, and the rotation is reapplied so
            // the layout follows the new frame.
            templateView.setTemplate(null, frameHeight, frameWidth);
            templateView.setRotationDegree(templateView.getRotationDegree());
            // The frame resize and a second rotation pass run 10 ms later on the main-thread
            // handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectedFrame != null) {
                        templateView.resizeFrame(selectedFrame, frameWidth, frameHeight);
                    }
                    templateView.setRotationDegree(templateView.getRotationDegree());
                }
            }, 10);

        } catch (Exception e) {
            Log.e("changeScale", e.toString());
        }
    }

    /**
     * Handles common-panel commands after removing any shadow slider and overlay view. Command 0
     * clears the shadow and makes the background white, 1 cycles the aspect ratio, 3 opens the
     * gradient panel and 4 turns the shadow on and shows its slider. Other values only do the
     * cleanup, and exceptions are logged.
     */
    @Override
    public void onCommonClicked(int command) {
        try {
            if (shadowSeekBar != null) {
                shadowSeekBar.destroyDrawingCache();
                seekBarLayout.removeView(shadowSeekBar);
                shadowSeekBar = null;
            }
            if (overlayView != null) {
                overlayView.destroyDrawingCache();
                seekBarLayout.removeView(overlayView);
                overlayView = null;
            }
            if (command == 0) {
                clearShadowAndBackground();
            }
            if (command == 1) {
                // Exact float comparison works here because scale is only ever given the literals
                // 1.0f, 4/3 and 3/4 as computed in these same expressions.
                if (scale == 1.0f) {
                    applyScale(4 * 1.0f / 3);
                } else if (scale == 4 * 1.0f / 3) {
                    applyScale(3 * 1.0f / 4);
                } else {
                    applyScale(1.0f);
                }
            } else if (command == 3) {
                showGradientPanel();
            } else if (command == 4) {
                shadowEnabled = true;
                if (shadowSeekBar == null) {
                    shadowSeekBar = new SeekBar(CollageTemplateActivity2.this);
                    // The slider runs from 0 to 25 and starts at the last stored shadowValue, so
                    // closing and reopening it keeps the level.
                    shadowSeekBar.setMax(25);
                    shadowSeekBar.setProgress(shadowValue);
                    shadowSeekBar.setThumb(getResources().getDrawable(R.drawable.collage_xml_seekthumb));
                    shadowSeekBar.setProgressDrawable(getResources().getDrawable(
                            R.drawable.collage_xml_seekbar));
                    shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            shadowValue = progress;
                            templateView.setShadowValue(progress);
                        }
                    });
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shadowSeekBar.getLayoutParams();
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (seekBarLayout.indexOfChild(shadowSeekBar) < 0) {
                    seekBarLayout.addView(shadowSeekBar, lp);
                }
                templateView.setShadow(shadowEnabled);
            }
        } catch (Exception e) {
            Log.e("CommonClicked", e.toString());
        }

    }

    /**
     * Turns the shadow off and resets the background to plain white.
     */
    private void clearShadowAndBackground() {
        shadowEnabled = false;
        templateView.setShadow(shadowEnabled);
        templateView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Adds a gradient panel only when none is open, with the sub-function margin set to 0 while it
     * shows. A pick sets a gradient background. Closing restores the usual margin, removes the
     * panel and clears the field, so the next command 3 builds a new one.
     */
    protected void showGradientPanel() {
        try {
            if (gradientPanel == null) {
                Log.e("Gradient emptyyyyyy", ",,,,,");
                gradientPanel = new GradientPanelView(this, null);
                gradientPanel.setOnGradientBgChangedListener(new GradientPanelView.OnGradientBgChangedListener() {

                    @Override
                    public void onGradientBgChanged(CollageResource bgRes) {
                        templateView.resetSelection();
                        templateView.setViewGradientBackground(((GradientResource) bgRes).getGradientDrawable());
                    }

                    @Override
                    public void onClose() {
                        if (gradientPanel != null) {
                            ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = DisplayUtils
                                    .dip2px(CollageTemplateActivity2.this, bottomMargin);
                            subFunctionLayout.removeView(gradientPanel);
                            subFunctionLayout.removeView(gradientPanel);
                            gradientPanel = null;
                        }
                    }
                });
                DisplayUtils.dip2px(CollageTemplateActivity2.this, 120);

                subFunctionLayout.addView(gradientPanel);
                ((RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams()).bottomMargin = 0;
            } else {
                Log.e("Gradient not emptyyyyyy", ",,,,,");
            }
        } catch (Exception e) {
            Log.e("Errorfgfdgxvc", e.toString());
        }
    }

    /**
     * Asks whether to leave the editor. The positive button, labelled with com_back_canel, only
     * dismisses. The negative button, labelled with com_back_yes, dismisses and finishes the
     * activity.
     */
    private void confirmExit() {

        AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
        confirmDialog.setTitle(getResources().getString(
                R.string.com_back_title));
        confirmDialog.setMessage(getResources().getString(
                R.string.com_back_message));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        finish();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        confirmDialog.setPositiveButton(
                getResources().getString(R.string.com_back_canel), listener);
        confirmDialog.setNegativeButton(
                getResources().getString(R.string.com_back_yes), listener);
        confirmDialog.create().show();

    }

    /**
     * Renders one line of text into a new transparent bitmap. The text sits at x 0 with its
     * baseline at -ascent, and the bitmap adds 100 px of width and 100 px of height beyond the
     * measured text. For example, an ascent of -300, a descent of 80 and a width of 900 give a
     * 1000 x 480 bitmap.
     */
    public Bitmap renderText(final String text, float textSize, int textColor, Typeface typeface) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);

        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f) + 100;
        Bitmap image = Bitmap.createBitmap(width + 100, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        canvas.drawText(text, 0, baseline, textPaint);
        return image;
    }

    /**
     * Same sizing as renderText, but the background is first scaled to the full bitmap size and
     * drawn under the text with the same paint. scaleBitmap recycles the background passed in, so
     * the caller must not use it afterwards.
     */
    public Bitmap renderTextOverBitmap(final String text, float textSize, int textColor, Typeface typeface, Bitmap background) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);

        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f) + 100;
        Bitmap image = Bitmap.createBitmap(width + 100, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Bitmap bg = scaleBitmap(background, width + 100, height);
        canvas.drawBitmap(bg, 0, 0, textPaint);
        canvas.drawText(text, 0, baseline, textPaint);

        return image;
    }

    /**
     * Builds the fullscreen text dialog. It has to be shown before findViewById, because its views
     * only exist once the dialog's content is set up. The control area is sized to half the screen
     * height and the full width. It opens with the edit field and background grid visible and the
     * font grid hidden, and the preview starts with the stored color and the font at
     * EditorSettings.fontIndex.
     */
    public void openTextDialog() {
        textDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        textDialog.setView(getLayoutInflater().inflate(R.layout.frag_editor_text, null));
        textDialog.show();
        RelativeLayout rl = (RelativeLayout) textDialog.findViewById(R.id.fg_editor_text_control_rl);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        rl.getLayoutParams().height = metrics.heightPixels / 2;
        rl.getLayoutParams().width = metrics.widthPixels;
        textDialog.show();
        textPreview = (TextView) textDialog.findViewById(R.id.TextviewName);
        colorButton = (ImageView) textDialog.findViewById(R.id.tvcolor);
        textButton = (ImageView) textDialog.findViewById(R.id.ivtext);
        fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
        editText = (EditText) textDialog.findViewById(R.id.edittext);
        editText.setHintTextColor(Color.WHITE);
        textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[EditorSettings.fontIndex]));
        final LinearLayout editLayout = (LinearLayout) textDialog.findViewById(R.id.edittextlayout);

        editLayout.setVisibility(View.VISIBLE);
        fontGrid.setVisibility(View.GONE);
        textPreview = (TextView) textDialog.findViewById(R.id.TextviewName);
        textPreview.setHintTextColor(Color.WHITE);

        doneButton = (ImageView) textDialog.findViewById(R.id.action_done);

        cancelButton = (ImageView) textDialog.findViewById(R.id.action_cancel);
        fontButton = (ImageView) textDialog.findViewById(R.id.ivfont);

        fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
        backgroundGrid.setVisibility(View.VISIBLE);
        textPreview.setTextColor(EditorSettings.textColor);
        CollageTemplateActivity2.FontStyleAdapter fontStyleAdapter = new FontStyleAdapter();
        BackgroundColorAdapter bg = new BackgroundColorAdapter();
        fontGrid.setAdapter(fontStyleAdapter);
        backgroundGrid.setAdapter(bg);
        // Switching to the font grid hides the soft keyboard and the edit and background areas.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                backgroundGrid.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                fontGrid.setVisibility(View.VISIBLE);
            }
        });

        // Turns the preview text into a bitmap and adds it to the collage: 400 px text on a
        // transparent bitmap with no background, or 300 px text over the chosen drawable. Empty
        // text adds nothing, and the dialog closes in both cases.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Typeface ty = Typeface.createFromAsset(getAssets(), fontFiles[EditorSettings.fontIndex]);
                if (textPreview.getText().toString().length() > 0) {
                    Bitmap bitmap;
                    Log.e("background", selectedBackgroundId + "");
                    if (selectedBackgroundId == 0) {
                        bitmap = renderText(textPreview.getText().toString(), 400, EditorSettings.textColor, ty);
                    } else {
                        Bitmap back = BitmapFactory.decodeResource(getResources(), selectedBackgroundId);
                        Log.e("background Bitmap", back.toString());
                        bitmap = renderTextOverBitmap(textPreview.getText().toString(), 300, EditorSettings.textColor, ty, back);
                    }


                    templateView.addTextBitmap(bitmap);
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
                openColorPicker();
            }
        });
        // The preview mirrors the edit field after every change, and the done button reads the
        // text from the preview.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                textPreview.setText(editText.getText().toString());
            }
        });
        // Returns from the font grid to the edit field and background grid.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontGrid.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                backgroundGrid.setVisibility(View.VISIBLE);
            }
        });

    }

    int selectedBackground = 0;

    /**
     * Opens a color wheel seeded with the current text color. Confirming stores the color in
     * EditorSettings.textColor, applies it to the preview text and hint, and shows a toast listing
     * each non-null color as upper-case hex. Changes while dragging and cancel do nothing.
     */
    private void openColorPicker() {

        ColorPickerBuilder
                .with(CollageTemplateActivity2.this)
                .setTitle("Choose color")
                .initialColor(EditorSettings.textColor).wheelType(ColorPickerStyle.PickerStyle.FLOWER).density(12)
                .setOnColorChangedListener(new ColorChangeListener() {

                    @Override
                    public void onColorChanged(int lastSelectedColor) {
                    }

                })
                .setPositiveButton("ok", new ColorConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog,
                                          int selectedColor, Integer[] allColors) {
                        EditorSettings.textColor = selectedColor;
                        textPreview.setTextColor(selectedColor);

                        textPreview.setTextColor(selectedColor);
                        textPreview.setHintTextColor(selectedColor);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null) {
                                    continue;
                                }
                                if (sb == null) {
                                    sb = new StringBuilder("Color List:");
                                }
                                sb.append("\r\n#"
                                        + Integer.toHexString(color).toUpperCase());
                            }

                            if (sb != null) {
                                Toast.makeText(getApplicationContext(),
                                        sb.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                }).enableEditText(true).setEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build()
                .show();
    }

    // Scales a bitmap to the given size and recycles the source
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio may change. For example, 200 x 100
        // to 500 x 300 scales by 2.5 and 3. A source with zero width or height would divide by
        // zero.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, false);
        bitmap.recycle();
        return resizedBitmap;
    }

    /**
     * Grid of text backgrounds, with one cell per entry of backgroundResIds. Each cell is inflated
     * anew, and a tap sets the preview background and selectedBackgroundId.
     */
    public class BackgroundColorAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View gridView = inflater.inflate(R.layout.bglayout, null);

            ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_image);
            imageView.setImageResource(backgroundResIds[position]);
            final int pos = position;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedBackgroundId holds 0 for no background, otherwise a drawable resource id
                    // rather than a list position. The done button passes it straight to
                    // decodeResource.
                    if (pos == 0) {
                        selectedBackgroundId = 0;
                        textPreview.setBackgroundResource(0);
                    } else {
                        selectedBackgroundId = backgroundResIds[pos];
                        textPreview.setBackgroundResource(selectedBackgroundId);
                    }

                }
            });

            return gridView;
        }
    }

    /**
     * Grid of fonts, with one cell per asset in fontFiles. Each cell shows the word "Font" in its
     * typeface, loaded from assets on every getView call. A tap applies the typeface to the
     * preview and stores its index for the done button.
     */
    public class FontStyleAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View gridView = inflater.inflate(R.layout.fontlayout, null);

            TextView textView = (TextView) gridView.findViewById(R.id.grid_text);
            textView.setText("Font");
            textView.setTextSize(25);
            final Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            textView.setTypeface(tf);
            final int pos = position;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    textPreview.setTypeface(tf);
                    EditorSettings.fontIndex = pos;
                }
            });

            return gridView;
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the given size, starting at the bitmap's
     * top-left corner; any part outside the size is cut off. createBitmap throws
     * IllegalArgumentException for a width or height of 0, as happens for a view not yet laid out.
     */
    public static Bitmap captureView(View currentView, int viewWidth, int viewHeight) {
        Bitmap canvasImage = Bitmap.createBitmap(viewWidth,
                viewHeight, Bitmap.Config.ARGB_8888);
        currentView.draw(new Canvas(canvasImage));
        return canvasImage;
    }

    /**
     * Where the banner goes; it selects the margins set in onCreate and the height offset used in
     * initViews.
     */
    public static enum AdMode {
        TopAD, BottomAD, NoAD
    }

    /**
     * shows the exchange hint when a picture exchange starts
     *
     * @see TemplateView#exchangeHintListener
     */
    class ImageExchangeListener implements TemplateView.OnExchangeHintListener {

        /**
         * Shows the exchange text in the hint, but not when only one picture was passed in.
         */
        @Override
        public void onShowHint(View clickableCanvasView, int clickIndex, String clickImageTag) {
            hintText.setText(getString(R.string.exchangeimage));
            if (selectedUris != null && selectedUris.size() != 1) {
                hintText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * hides the exchange hint
     *
     * @see TemplateView#hideHintListener
     */
    class ImageHintHideListener implements TemplateView.OnHideHintListener {

        /**
         * Hides the hint when the view asks, keeping its space in the layout.
         */
        @Override
        public void onHideHint(View clickableCanvasView, String clickImageTag) {
            hintText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * saves the collage when the share button of the top bar is pressed
     */
    class TopBarClickListener implements TemplateTopBar.OnTemplateTopBarListener {

        @Override
        public void onTopBarItemClick(TemplateTopBar.TopBarAction action) {
            // Share is the only top-bar action handled; it starts saveCollage.
            if (action == TemplateTopBar.TopBarAction.TOP_SHARE) {
                saveCollage();
            }

        }
    }

    /**
     * opens the panel of the pressed bottom bar item, showing a loaded interstitial first
     */
    class BottomBarClickListener implements ViewTemplateBottomBar.OnTemplateBottomBarItemClickListener {

        /**
         * Each item opens its panel directly when no interstitial is loaded. Otherwise the ad is
         * shown first, and its close callback loads a new ad from one of the four unit ids before
         * opening the panel. The listener is replaced on each tap, so only the latest item's
         * action runs on close.
         */
        @Override
        public void onTemplateBottomBarItemClick(ViewTemplateBottomBar.BottomItem item) {
            if (item == ViewTemplateBottomBar.BottomItem.Template) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAdPrimary();
                            toggleTemplatePanel();
                        }
                    });
                    interstitialAd.show();
                } else {
                    toggleTemplatePanel();
                }

            } else if (item == ViewTemplateBottomBar.BottomItem.Adjust) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAdSecondary();
                            toggleAdjustPanel();
                        }
                    });
                    interstitialAd.show();
                } else {
                    toggleAdjustPanel();
                }
            } else if (item == ViewTemplateBottomBar.BottomItem.Background) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAdTertiary();
                            toggleBackgroundPanel();
                        }
                    });
                    interstitialAd.show();
                } else {
                    toggleBackgroundPanel();
                }
            } else if (item == ViewTemplateBottomBar.BottomItem.label) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAdQuaternary();
                            CollageTemplateActivity2.this.showTextEditor();
                        }
                    });
                    interstitialAd.show();
                } else {
                    showTextEditor();
                }
            } else if (item == ViewTemplateBottomBar.BottomItem.Frame) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAdPrimary();
                            toggleFramePanel();
                        }
                    });
                    interstitialAd.show();
                } else {
                    toggleFramePanel();
                }
            } else if (item == ViewTemplateBottomBar.BottomItem.Sticker) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAdSecondary();
                            showStickerPanel();
                        }
                    });
                    interstitialAd.show();
                } else {
                    showStickerPanel();
                }
            } else if (item == ViewTemplateBottomBar.BottomItem.Common) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadInterstitialAdTertiary();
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
     * receives the pictures loaded by the image loader
     *
     * @see ImageLoader#loadBitmaps(Context, List, int, ImageLoader.ImageLoadListener)
     */
    class ImageLoadCallback implements ImageLoader.ImageLoadListener {
        /**
         * Keeps a progress dialog up while pictures load; success and failure both dismiss it.
         */
        @Override
        public void onLoadStart() {
            showProcessDialog();
        }

        @Override
        public void onLoadSuccess(final List<Bitmap> list) {
            Log.e("successs...", list.size() + ":Bitmaps.....");
            photoBitmaps = list;
            originalBitmaps = new ArrayList<>();
            for (int i = 0; i < photoBitmaps.size(); i++) {
                originalBitmaps.add(photoBitmaps.get(i).copy(photoBitmaps.get(i).getConfig(), true));
            }
            if (photoBitmaps != null && photoBitmaps.size() >= 1) {
                if (photoBitmaps.size() == 1) {
                    if (list.get(0) != null && list.get(0).getWidth() > 0) {
                        CollageTemplateActivity2.this.templateManager = new TemplateManager(
                                CollageTemplateActivity2.this, photoBitmaps.size(), list.get(0).getWidth(), list.get(0).getHeight());
                    } else {
                        CollageTemplateActivity2.this.templateManager = new TemplateManager(
                                CollageTemplateActivity2.this, photoBitmaps.size());
                    }
                }
                try {
                    applyTemplate();
                    toggleTemplatePanel();
                    dismissProcessDialog();
                } catch (Exception e) {
                    Log.e("erorererererererer", e.toString());
                }
            } else {
                Toast.makeText(CollageTemplateActivity2.this, "Image is not exist!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onLoadFailed() {
            dismissProcessDialog();
        }
    }

    /**
     * A chosen sticker resource loads its bitmap asynchronously into StickerLoadCallback. Closing
     * the panel removes and disposes it and unhighlights the Sticker item.
     */
    class StickerPanelListener implements StickerPanelView.OnStickerChooseListener {

        @Override
        public void onStickerChoose(CollageResource stickerRes) {
            ((StickerResource) stickerRes).loadBitmap(CollageTemplateActivity2.this, new StickerLoadCallback());
        }

        @Override
        public void onStickerPanelClose() {
            if (stickerPanel != null) {
                subFunctionLayout.removeView(stickerPanel);
                stickerPanel.dispose();
            }
            stickerPanel = null;
            bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Sticker, false);
        }

        class StickerLoadCallback implements StickerResource.StickerLoadListener {

            @Override
            public void onBitmapLoaded(Bitmap sticker) {
                // No more than 8 stickers are allowed: at 8 or more a toast is shown and the panel
                // stays open. Below that the sticker is added and the panel closes.
                if (templateView.getStickerCount() >= 8) {
                    Toast.makeText(
                            CollageTemplateActivity2.this,
                            getResources().getString(
                                    R.string.max_sticker_toast),
                            Toast.LENGTH_LONG).show();
                } else {
                    Log.e("Sticker choose...", "...");
                    Log.e("bitmap....", "" + (sticker == null) + "");
                    templateView.addSticker(sticker);
                    if (stickerPanel != null) {
                        subFunctionLayout.removeView(stickerPanel);
                        stickerPanel.dispose();
                    }
                    stickerPanel = null;
                    bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Sticker, false);
                }
            }

            @Override
            public void onBitmapLoadFail() {
                // A failed load closes the panel the same way as a successful one and then reports
                // the failure in a toast.
                if (stickerPanel != null) {
                    subFunctionLayout.removeView(stickerPanel);
                    stickerPanel.dispose();
                }
                stickerPanel = null;
                bottomBar.setItemSelected(ViewTemplateBottomBar.BottomItem.Sticker, false);
                Toast.makeText(CollageTemplateActivity2.this,
                        "Resource Load faile !", Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * The back button in the layout always asks for confirmation, unlike the hardware back key,
     * which first closes an open panel.
     */
    class BackButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            confirmExit();
        }
    }

    /**
     * Like loadInterstitialAdPrimary, but for the second unit id; the Adjust and Sticker items
     * call it after the ad closes.
     */
    private void loadInterstitialAdSecondary() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen1));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Third unit id; the Background and Common items load it after the ad closes.
     */
    private void loadInterstitialAdTertiary() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Fourth unit id; only the text item loads it after the ad closes.
     */
    private void loadInterstitialAdQuaternary() {
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen3));

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Replaced by each loader, so the isLoaded check in the bottom bar always looks at the newest
     * request.
     */
    InterstitialAd interstitialAd;

}
