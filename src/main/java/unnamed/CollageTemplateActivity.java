/*
 * Runs a photo collage editor: it decodes the photos whose URIs come in the starting intent,
 * places them in a TemplateView, and offers template, border, background, frame, sticker, text and
 * per-photo tools before saving a capture. onCreate reads the URIs, bindViews wires the controls
 * and sizes the collage, and ImageLoader answers through TemplateLoadListener, which fills the
 * static pageBitmaps and originalBitmaps and opens the template panel. Bottom-bar panels share
 * subFunctionLayout, and clearPanels empties it before each one opens. Per-photo tools copy the
 * selected bitmap to TemplateView.editingBitmap; ok buttons write it into pageBitmaps, and cancel
 * buttons show TemplateView.selectedBitmap again.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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
import com.peldanex.retricaselfie.camera.data.ViewTemplateBottomBar.BottomItem;
import com.devsmart.android.ui.HorizontalListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The activity is its own listener for three callbacks: TemplateView filter bars arrive in
 * addFilterBar and removeFilterBar, common-panel actions in onCommonClicked, and template picks in
 * onTemplateChanged. Many fields are static so that panels and views elsewhere can reach the
 * current template view, bitmaps and panels. Static fields outlive a single activity instance in
 * the same process, which is why the constructor and onDestroy reset some of them.
 */
public class CollageTemplateActivity extends BaseActivity implements
        TemplateView.OnFilterBarListener, CommonPanelView.OnCommonClickedListener,
        TemplatePanelView.OnTemplateChangedListener {
    /**
     * These text-dialog views are looked up in showTextDialog and stay null until that dialog has
     * been opened once. The FontAdapter and BackgroundAdapter click handlers write to textPreview,
     * so those adapters work only while a dialog built by showTextDialog exists.
     */
    TextView textPreview;
    ImageView colorButton;
    ImageView textToolButton;
    ImageView fontButton;
    ImageView cancelTextButton;
    ImageView doneButton;
    EditText textInput;
    GridView fontGrid, backgroundGrid;
    /**
     * Pixel height left for the collage after the bottom controls are reserved; bindViews computes
     * it from the screen height in dp, subtracts a reserved dp amount, then converts back to
     * pixels. screenWidth is in pixels, so the two can be compared directly when sizing the
     * template.
     */
    int availableHeight;
    int screenWidth;
    /**
     * Request code compared in onActivityResult; a RESULT_OK answer with this code is treated as a
     * chosen sticker and passed to addStickerFromIntent.
     */
    private int stickerRequestCode = 291;
    FrameLayout mainLayout;
    InterstitialAd interstitialAd;
    /**
     * The frame last picked in the frame panel. onResume reapplies it to templateView and
     * applyZoom resizes it after a shape change; the constructor sets it back to null so a new
     * editor does not inherit a previous frame.
     */
    public static FrameTemplate selectedFrame;
    /**
     * The bitmaps currently shown in the collage, in slot order, as delivered by ImageLoader. Edit
     * tools find the selected slot by object identity against templateView.getSelBitmap() and
     * replace that entry, so an entry must stay the same object as the one the view holds until it
     * is replaced.
     */
    public static List<Bitmap> pageBitmaps;
    /**
     * Deep copies of each loaded bitmap, taken in onLoadSuccess before any edit, so the reset
     * button can put back unedited pixels. Its indexes line up with pageBitmaps; picking a new
     * gallery photo overwrites the matching entry in both lists.
     */
    public static List<Bitmap> originalBitmaps;
    public static TemplateView templateView;
    private int templateWidth;
    public static int templateIndex = 0;
    public static int editIndex = 0;
    public static EffectOverlayView overlayView;
    public static TemplatePanelView templatePanel;
    public static FramePanelView framePanel;
    public static BackgroundSelectorView backgroundPanel;
    public static ViewTemplateBottomBar bottomBar;
    public static EffectPanelView effectPanel;
    public static AdjustPanelView adjustPanel;
    public static CommonPanelView commonPanel;
    public static StickerPanelView stickerPanel;
    public static LinearLayout bottomSubFunctions;
    public static RelativeLayout subFunctionLayout;
    /**
     * True while a bottom-bar panel is open. The back key then only closes panels through
     * clearPanels instead of asking whether to leave; clearPanels sets it back to false.
     */
    public static boolean toolActive = false;
    public static GradientPanelView gradientPanel;
    /**
     * Gets the first chance at the back key in onKeyDown; if it reports the key handled, nothing
     * else happens. clearPanels drops it to null.
     */
    public static BackKeyHandler keyHandler;
    /**
     * Bitmap that clearPanels and onDestroy recycle, unless already recycled, and then set to
     * null.
     */
    public static Bitmap cachedBitmap;
    AlertDialog textDialog;
    public static PreviewView layerView;
    public static FrameLayout seekbarContainer;
    private TemplateTopBar topBar;
    private View backContainer;
    private TemplateManager templateManager;
    public static View collageContainer;
    private SeekBar shadowSeekBar;
    private TextView messageText;
    /**
     * Buttons of the per-photo editing row. Each one commits whatever tool is open, then either
     * changes the selected photo directly (rotate, mirror, swap, reset, change photo) or opens its
     * own panel (effect, contrast, blur, blend, sharpen).
     */
    public LinearLayout  effectButton,rotateButton,swipButton,resetButton,blurButton,contrastButton,blendButton,mirrorButton,sharpenButton,dismissButton,changePhotoButton;
   
    public ImageView closeBlendButton;
    public static ImageView okBlurButton,closeBlendIcon;
    public static ImageView okContrastButton,okSharpnessButton,okBlendButton;
    public static ImageView cancelContrastButton,cancelBlurButton,cancelSharpnessButton;
    private InstaTextView instaTextView;
    /**
     * Set in onActivityResult from the result codes 256 and 257 and read once in onResume, which
     * reopens the sticker or background panel and clears the flag.
     */
    private boolean resumeSticker, resumeBackground;
    
    public static RelativeLayout sharpnessPanel,contrastPanel,blurPanel,blendPanel;
    public static SeekBar contrastSeekBar,blurSeekBar,sharpnessSeekBar;
    public static HorizontalListView blendList;
    public static RelativeLayout swipLayout;
    
    /**
     * Remembered shadow state: onTemplateChanged applies it to each new template, so a shadow
     * turned on in the common panel survives a template switch. disableShadow and the shadow
     * action of onCommonClicked change it.
     */
    private boolean shadowEnabled = false;
	List<Uri> selectedUris;
	/**
	 * True while one of the effect, contrast, blur, blend or sharpen tools is open; every ok,
	 * cancel and close handler of those tools, and the dismiss button, set it back to false.
	 */
	public static boolean inEditMode = false;
   /**
    * Set to true each time any blend tile is tapped.
    */
   public static boolean blendSelected=false;
    /**
     * Adapter for the horizontal blend strip: one tile per blendResIds entry. A new tile view is
     * inflated on every getView call, and convertView is not reused. The click handler captures
     * the tile position and passes the matching drawable to templateView.blendImage.
     */
    private BaseAdapter blendAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return blendResIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Nothing asks for row objects in the shown code, so no item is returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, which stays unique because the array never
            // changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View layoutView = inflater.inflate(R.layout.blend_item, null);

            ImageView imgView = (ImageView) layoutView.findViewById(R.id.imageView_filter);
            imgView.setImageResource(blendResIds[position]);

            layoutView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                	blendSelected=true;
                	// Tile 0 shows gradient1 as its thumbnail but applies R.drawable.blank, so the
                	// first tile is used for going back to an unblended look; every other tile
                	// applies the drawable it shows.
                	if(position==0){
                		templateView.blendImage(R.drawable.blank);
                	}else{
                    templateView.blendImage(blendResIds[position]);
                	}
                }
            });

            return layoutView;
        }
    };
   
    /**
     * Masks offered in the blend strip, in display order. The adapter treats index 0 specially, so
     * anything inserted at the front would take over that role.
     */
    public static final Integer[] blendResIds = {R.drawable.gradient1, R.drawable.i_mask_bokeh_1,
            R.drawable.i_mask_bokeh_2, R.drawable.i_mask_bokeh_3,
            R.drawable.i_mask_bokeh_4, R.drawable.i_mask_bokeh_5,
            R.drawable.i_mask_bokeh_6, R.drawable.i_mask_bokeh_7,
            R.drawable.i_mask_bokeh_8, R.drawable.i_mask_bokeh_9,
            R.drawable.i_mask_bokeh_10, R.drawable.i_mask_bokeh_11,
            R.drawable.i_mask_bokeh_12, R.drawable.i_mask_bokeh_13,
            R.drawable.i_mask_bokeh_14, R.drawable.i_mask_bokeh_15,
            R.drawable.i_mask_bokeh_16, R.drawable.i_mask_bokeh_17,
            R.drawable.i_mask_bokeh_18, R.drawable.i_mask_bokeh_19,
            R.drawable.i_mask_bokeh_20, R.drawable.i_mask_bokeh_21,
            R.drawable.i_mask_bokeh_22, R.drawable.i_mask_bokeh_23,
            R.drawable.i_mask_bokeh_24, R.drawable.i_mask_bokeh_25,
            R.drawable.i_mask_bokeh_26, R.drawable.i_mask_bokeh_27,
            R.drawable.i_mask_bokeh_28, R.drawable.i_mask_bokeh_29,
            R.drawable.i_mask_bokeh_30, R.drawable.i_mask_bokeh_31,
            R.drawable.i_mask_artistic_1, R.drawable.i_mask_artistic_2,
            R.drawable.i_mask_artistic_3, R.drawable.i_mask_artistic_4,
            R.drawable.i_mask_artistic_5, R.drawable.i_mask_artistic_6,
            R.drawable.i_mask_artistic_7, R.drawable.i_mask_artistic_8,
            R.drawable.i_mask_artistic_9, R.drawable.i_mask_artistic_10,
            R.drawable.i_mask_artistic_11, R.drawable.i_mask_artistic_12,
            R.drawable.i_mask_artistic_13, R.drawable.i_mask_artistic_14,
            R.drawable.i_mask_artistic_15, R.drawable.i_mask_artistic_16,
            R.drawable.i_mask_artistic_17, R.drawable.i_mask_lights_1,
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
            R.drawable.i_mask_lights_37, R.drawable.i_mask_lights_38};
   
    /**
     * Overlay drawables, public and static so other classes can read them; like blendResIds,
     * gradient1 comes first.
     */
    public static final Integer[] overlayResIds = {
            R.drawable.gradient1, R.drawable.overlay_01, R.drawable.overlay_02, R.drawable.overlay_03,
            R.drawable.overlay_04, R.drawable.overlay_05, R.drawable.overlay_06, R.drawable.overlay_07, R.drawable.overlay_08,
            R.drawable.overlay_09, R.drawable.overlay_10, R.drawable.overlay_11, R.drawable.overlay_12, R.drawable.overlay_13,
            R.drawable.overlay_14, R.drawable.overlay_15, R.drawable.overlay_16, R.drawable.overlay_17, R.drawable.overlay_18,
            R.drawable.overlay_19, R.drawable.overlay_20, R.drawable.overlay_21, R.drawable.overlay_22, R.drawable.overlay_23,
            R.drawable.overlay_24, R.drawable.overlay_26, R.drawable.overlay_27, R.drawable.overlay_28
    };
  
    /**
     * Resource id of the background picked in the text dialog's grid, or 0 for none. doneButton
     * reads it to choose between plain text and text drawn over a stretched background image.
     */
    int selectedBackgroundId = 0;
    
    /**
     * Backgrounds offered in the text dialog grid. BackgroundAdapter treats tile 0 as no
     * background whatever image it shows, so the first entry only serves as its thumbnail.
     */
    int[] backgroundResIds = {R.drawable.bggg, R.drawable.ground_0, R.drawable.ground_1, R.drawable.ground_2,
            R.drawable.ground_3, R.drawable.ground_4, R.drawable.ground_5, R.drawable.ground_6, R.drawable.ground_7,
            R.drawable.ground_8, R.drawable.ground_9, R.drawable.ground_10, R.drawable.ground_11, R.drawable.ground_12,
            R.drawable.ground_13, R.drawable.ground_14, R.drawable.ground_15, R.drawable.ground_16, R.drawable.ground_17,
            R.drawable.ground_18, R.drawable.ground_19, R.drawable.ground_20, };

    boolean userEdited;

    /**
     * Font files loaded from the app's assets with Typeface.createFromAsset, 29 names in all.
     * EditorSettings.fontIndex is an index into this array, so it must stay below its length
     * whenever showTextDialog or doneButton reads it.
     */
    String[] fontFiles = {
            "1.otf", "2.ttf", "3.ttf", "4.ttf", "5.ttf",
            "6.ttf", "7.ttf", "8.ttf", "9.ttf", "10.ttf",
            "11.ttf", "12.ttf", "13.ttf", "14.ttf",
            "15.ttf", "16.ttf", "17.ttf", "18.otf", "19.ttf",
            "20.ttf", "21.ttf", "22.ttf", "23.ttf", "24.otf", "25.ttf",
            "26.ttf", "27.ttf", "28.ttf", "29.ttf"
    };

    /**
     * Passed to pickPhotoSize as photoMaxSize when the photos are loaded.
     */
    int maxImageSize = 960;
    /**
     * Labels built from the picked frame and template names ("FrameUse_" or "template_" plus the
     * resource name).
     */
    private String frameUseTag = "";
    private String templateUseTag = "";

    /**
     * Grid adapter for the font chooser: each tile shows the word "Font" at 25 sp in the asset
     * font at its position. A tap puts that typeface on the preview and stores the position in
     * EditorSettings.fontIndex, which showTextDialog and doneButton read to load the same font
     * again.
     */
    public class FontAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fontlayout, null);
            TextView textView = (TextView) view.findViewById(R.id.grid_text);
            textView.setText("Font");

            textView.setTextSize(25);
            // The typeface is created anew each time a tile is bound; the final local lets the
            // click handler reuse the exact instance shown on the tile.
            final Typeface font = Typeface.createFromAsset(getAssets(), fontFiles[position]);
            textView.setTypeface(font);

            textView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    textPreview.setTypeface(font);
                    EditorSettings.fontIndex = position;
                }
            });

            return view;
        }
    }

    /**
     * Grid adapter for the text background chooser. A tap sets the preview's background and
     * records the chosen resource id in selectedBackgroundId for doneButton.
     */
    public class BackgroundAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.bglayout, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.grid_image);
            imageView.setImageResource(backgroundResIds[position]);

            imageView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Tile 0 clears both the preview background and the stored id, whatever image
                    // the tile shows.
                    if (position == 0) {
                        selectedBackgroundId = 0;
                        textPreview.setBackgroundResource(0);
                    } else {
                        // A value of 0 means no background, which works because resource ids are
                        // never 0.
                        selectedBackgroundId = backgroundResIds[position];
                        textPreview.setBackgroundResource(selectedBackgroundId);
                    }
                    Log.e("bgselector[position]", "" + backgroundResIds[position]);
                }
            });

            return view;
        }
    }

    /**
     * Where a banner ad goes. getAdType in this class always returns NoAD, so onCreate takes the
     * no-ad layout path unless a subclass overrides it.
     */
    public enum AdType {
        TopAD,
        BottomAD,
        NoAD
    }

/**
 * Hook for placing a banner ad in the given layout; here it does nothing and returns false.
 * onCreate calls it only on the TopAD path.
 */
public boolean bindBannerAd(LinearLayout adsLayout) {
		return false;
	}
    
    /**
     * Resets static state that could still hold values from an earlier editor in the same process:
     * no panel counts as open and no frame is selected.
     */
    public CollageTemplateActivity() {
        toolActive = false;
        selectedFrame = null;
    }

    /**
     * Result of the last capture in saveAndShare; the save-failed callback and onDestroy recycle
     * it.
     */
    int currentIndex = 0;
    int loadCount = 0;
    Bitmap savedBitmap = null;
    int templateHeight = 0;
    /**
     * Collage height divided by width. onCommonClicked cycles it through 1, 4/3 and 3/4, and
     * applyZoom uses it to size the template view.
     */
    float zoomScale = 1.0f;
    /**
     * Duration in milliseconds for every slide-in animation of panels and tool bars.
     */
    int animDuration = 300;
    boolean savingInProgress = false;
    private AdType adType = AdType.TopAD;
    /**
     * Bottom margin in dp given to subFunctionLayout when most panels open; applyPadLayout raises
     * it to 80 on the pad layout. It is converted to pixels each time it is used.
     */
    private int bottomMargin = 50;
    /**
     * Main-thread handler used by applyZoom to post the frame resize.
     */
    Handler handler = new Handler();
    int fontSize = 20;
    int tempIndex = 0;
    /**
     * Current shadow strength; it seeds the shadow seek bar (range 0 to 25) and is updated as the
     * bar moves.
     */
    int shadowValue = 10;

    /**
     * Setup runs in a fixed order: window flags and content view, then the URI list, fonts for the
     * text sticker view, bindViews (which assigns templateView), the asynchronous photo load, and
     * finally the ad-dependent layout. The instaTextView wiring must follow bindViews because it
     * reads templateView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Android only accepts requestWindowFeature before setContentView, so these two lines
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.collage_activity_template);
        // Starts loading the first interstitial right away so that one may be ready when the user
        // first taps a bottom-bar item.
        loadFirstInterstitialAd();

        if (!userEdited) {
            userEdited = true;
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // The starting intent must carry this string list; if it is absent, uris is null and the
        // size() call below throws before any view is set up.
        List<String> uris = getIntent().getStringArrayListExtra("uris");
        selectedUris = new ArrayList<Uri>();
        for (int i = 0; i < uris.size(); i++) {
            selectedUris.add(Uri.parse(uris.get(i)));
        }

        // Every font FontRepository offers is turned into a Typeface and handed statically to
        // InstaTextView, so the list is shared by every InstaTextView.
        List tfList = new LinkedList();
        FontRepository fontRepos = new FontRepository();
        for (int i = 0, max = fontRepos.getCount(); i < max; i++) {
            tfList.add(fontRepos.getFont(i).getTypeface(this));
        }

        Log.e("Font List Size:", "" + tfList.size());
        InstaTextView.setTfList(tfList);

        bindViews();

        LinearLayout adBarLayout = (LinearLayout) findViewById(R.id.ad_banner);
        adBarLayout.removeAllViews();
        // The load is asynchronous: TemplateLoadListener receives the decoded bitmaps later. The
        // decode size follows the photo count, for example 3 photos give 700 px, or 500 px when
        // memory is reported low.
        ImageLoader.loadBitmaps(this, selectedUris, pickPhotoSize(maxImageSize, selectedUris.size()), new TemplateLoadListener());
        instaTextView = (InstaTextView) findViewById(R.id.instaTextView);
        // The text-sticker view draws into the same sticker canvas as the collage, so text and
        // image stickers share one layer.
        instaTextView.getShowTextView().setStickerCanvasView(templateView.getStickerCanvasView());
        templateView.setShowTextView(instaTextView.getShowTextView());
        // With getAdType returning NoAD, applyNoAdLayout runs and bindBannerAd is never reached
        // here.
        if(getAdType() == AdType.NoAD){
            applyNoAdLayout();
        }else if(getAdType() == AdType.TopAD){
        	applyTopAdLayout();
            bindBannerAd(adBarLayout);
        }
        // Both calls come after the ad layout so that their changes to bar sizes are applied last.
        hideUnshownBottomItems();
        applyPadLayout();
    }

    /**
     * Fit for Pad
     */
    private void applyPadLayout() {
        // usesPadLayout returns false in this class, so nothing happens here unless a subclass
        // enables it. When it is enabled together with TopAD, the top and bottom bars become 80 dp
        // tall, the seek-bar area moves 135 dp up, the ad banner sits below the top bar, and
        // bottomMargin becomes 80 so later panels open above the taller bottom bar. Any exception,
        // such as a layout-params cast that does not match the parent, is logged and the rest is
        // skipped.
        try {
            if(usesPadLayout()) {
            	if(getAdType()==AdType.TopAD){
            		RelativeLayout.LayoutParams layoutParams
            		=(RelativeLayout.LayoutParams) topBar.getLayoutParams();
            		layoutParams.height=DisplayUtils.dip2px(this, 80);
            		topBar.fitForPad();
            		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            		bottomParams.height = DisplayUtils.dip2px(this, 80);
            		bottomBar.fitForPad();
            		RelativeLayout.LayoutParams blLayoutParams = (RelativeLayout.LayoutParams) seekbarContainer.getLayoutParams();
                    blLayoutParams.bottomMargin = DisplayUtils.dip2px(this, 135);
                    layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.ad_banner).getLayoutParams();
                    layoutParams.topMargin = DisplayUtils.dip2px(this, 80);
                    layoutParams.height = DisplayUtils.dip2px(this, 100);
                    bottomMargin=80;
            	}
            }
        } catch (Exception exp) {
        	Log.e("Erorrrrr:fitforPad()", "" + exp.toString());
        }
    }

    /**
     * A null list from getHiddenBottomItems leaves every bottom-bar item visible.
     */
    private void hideUnshownBottomItems() {
        List<BottomItem> hiddenItems = getHiddenBottomItems();
        if(hiddenItems!=null){
            bottomBar.setUnShowItems(hiddenItems);
        }
    }

    /**
     * Hook telling applyPadLayout whether to use the larger pad sizes; false here.
     */
    public boolean usesPadLayout(){
        return false;
    }

    /**
     * Hook choosing the ad layout; NoAD here, so no banner space is set aside.
     */
    public AdType getAdType(){
        return AdType.NoAD;
    }

    /**
     * Hook listing bottom-bar items to hide; null here, meaning hide none.
     */
    public List<BottomItem> getHiddenBottomItems() {
        return null;
    }

    /**
     * onActivityResult runs before onResume when returning from another activity, so the reopen
     * flags it sets are already in place here. Any exception, for example from a view not yet set
     * up, is logged and otherwise ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (selectedFrame != null) {
                templateView.setFrame(selectedFrame);
            }
            // The rotation is set to its current value so the view lays itself out again with the
            // same angle after refresh.
            templateView.refresh();
            if (pageBitmaps != null && templateManager != null && templateView != null) {
                templateView.setRotationDegree(templateView.getRotationDegree());
            }
            // clearPanels runs before the panel is rebuilt, and the flag is cleared so the panel
            // reopens only once per result.
            if(resumeSticker){
                clearPanels();
                toggleStickerPanel();
                resumeSticker = false;
            }
            if (resumeBackground) {
                clearPanels();
                toggleBackgroundPanel();
                resumeBackground = false;
            }
        } catch (Exception e) {
            Log.e("..................", "...................");
        }
    }

    /**
     * Chooses a per-photo decode size from the photo count, using the larger size when
     * NetworkUtils does not report low memory. Every case assigns size, so photoMaxSize never
     * reaches the result. A count of 0 or above 9 gets 612. Example: 4 photos give 400 when memory
     * is low and 600 otherwise.
     */
    public int pickPhotoSize(int photoMaxSize, int photoCount) {
        int size = photoMaxSize;

        boolean isHighQuality = !NetworkUtils.isLowMemory();
        switch (photoCount) {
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
            default:
                size = 612;
                break;
        }

        return size;
    }

    /**
     * Finds every view, wires the editing-row buttons, the tool seek bars and their ok and cancel
     * buttons, then sizes the collage. The click handlers read templateView, which is assigned
     * near the end of this method, but only when clicked, by which time it is set.
     */
    private void bindViews() {
        mainLayout = (FrameLayout) findViewById(R.id.main);
        subFunctionLayout = (RelativeLayout) findViewById(R.id.ly_sub_function);
        seekbarContainer = (FrameLayout) findViewById(R.id.seekbarlayout);
        // With several photos the template manager can be built now; for a single photo it is
        // built in onLoadSuccess, once the photo's width and height are known.
        if (selectedUris.size() > 1) {
            templateManager = new TemplateManager(this, selectedUris.size());
        }
        bottomBar = (ViewTemplateBottomBar) findViewById(R.id.viewTemplateBottomBar1);
        bottomSubFunctions = (LinearLayout) findViewById(R.id.bottomSubFunctions);
        swipLayout = (RelativeLayout) findViewById(R.id.swiplayout);
        effectButton = (LinearLayout) findViewById(R.id.effect);
        rotateButton = (LinearLayout) findViewById(R.id.rorate);
        mirrorButton = (LinearLayout) findViewById(R.id.mirror);
        dismissButton = (LinearLayout) findViewById(R.id.dismis);
        contrastButton = (LinearLayout) findViewById(R.id.contrast);
        blendButton = (LinearLayout) findViewById(R.id.blend);
        resetButton = (LinearLayout) findViewById(R.id.reset);
        changePhotoButton = (LinearLayout) findViewById(R.id.changePhoto);
        swipButton = (LinearLayout) findViewById(R.id.swip);
        blurButton = (LinearLayout) findViewById(R.id.blur);
        sharpenButton = (LinearLayout) findViewById(R.id.sharpen);
        blendPanel=(RelativeLayout)findViewById(R.id.blend_horizontalListView);
        blendList=(HorizontalListView)findViewById(R.id.blend_scrollView);
        closeBlendButton=(ImageView)findViewById(R.id.ivCloseBlend);
        
        blendList.setAdapter(blendAdapter);
        contrastPanel=(RelativeLayout)findViewById(R.id.contrast_seekbar);
        contrastSeekBar = (SeekBar)findViewById(R.id.contrast_seekbar1);
        blurSeekBar = (SeekBar)findViewById(R.id.blur_seekbar1);
        // Blur progress runs from 0 to 400 and each value goes straight to templateView.blurImage.
        blurSeekBar.setMax(400);
       
        sharpnessSeekBar=(SeekBar)findViewById(R.id.Sharpness_seekbar1);
        sharpnessPanel=(RelativeLayout)findViewById(R.id.Sharpness_seekbar);
        
        blurPanel=(RelativeLayout)findViewById(R.id.blur_seekbar);
        okBlurButton=(ImageView)findViewById(R.id.ivOkBlur);
        okContrastButton=(ImageView)findViewById(R.id.ivOkcontrast);
        cancelBlurButton=(ImageView)findViewById(R.id.ivCancelBlur);
        cancelContrastButton=(ImageView)findViewById(R.id.ivCancelcontrast);
        okSharpnessButton=(ImageView)findViewById(R.id.ivOkSharpness);
        cancelSharpnessButton=(ImageView)findViewById(R.id.ivCancelSharpness);
       
        okBlendButton=(ImageView)findViewById(R.id.ivOkBlend);
        closeBlendIcon=(ImageView)findViewById(R.id.ivCloseBlend);
        
        
        // A tap on the background deselects every sticker, redraws the sticker layer and closes
        // the editing row through the dismiss button, committing any open tool.
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            	templateView.stickerCanvasView.unselectAll();
                templateView.stickerCanvasView.invalidate();
            	dismissButton.performClick();
            }
        });
        
        // The selected slot is made current, the editing row is closed, and a fresh copy of the
        // selected bitmap is taken before swapImage runs on that slot.
        swipButton.setOnClickListener(new OnClickListener(){
   		 public void onClick(View v) {
   			 if (!userEdited) {
                    userEdited = true;
                }
   			 templateView.selectImage(EditorSettings.selectedIndex);
   			 dismissButton.performClick();
             TemplateView.editingBitmap = null;
             try {
                 // If there is no selected bitmap, copy throws, the exception is swallowed and
                 // editingBitmap stays null; the same holds wherever this copy line appears.
                 TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
             } catch (Exception e) {
             }
   		     Log.e("Selected:",""+EditorSettings.selectedIndex);
   			 templateView.swapImage(EditorSettings.selectedIndex);
     }
    });
        // Opens the system gallery; request code 12345 is matched in onActivityResult, which swaps
        // the picked image into the selected slot.
        changePhotoButton.setOnClickListener(new OnClickListener(){
   		 public void onClick(View v) {
   			 Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
   		     startActivityForResult(photoPickerIntent, 12345);
     }
    });
        // Restores the unedited pixels of the selected photo: the pageBitmaps entry that is the
        // same object as the view's selected bitmap is replaced by its originalBitmaps copy.
        // Afterwards both lists hold the same object at that index, so later edits to that slot
        // start from it.
        resetButton.setOnClickListener(new OnClickListener(){

   		 public void onClick(View v) {
   			 for (int i = 0; i < pageBitmaps.size(); i++) {
                 if (pageBitmaps.get(i) == templateView.getSelBitmap()) {
                     pageBitmaps.set(i, originalBitmaps.get(i));
                     TemplateView.selectedBitmap = originalBitmaps.get(i);
                 }
            }
            // The selected bitmap is read back from the view, then the picture view is emptied and
            // given that bitmap again and redrawn.
            TemplateView.selectedBitmap = templateView.getSelBitmap();
            TemplateView.selectedPictureView.setImageBitmapWithStatKeep(null);
            TemplateView.selectedPictureView.setPictureBitmap(TemplateView.selectedBitmap, false);
            TemplateView.selectedPictureView.invalidate();
     }
    });
   		 
        // Rotation first selects the current slot and snapshots it, then presses the ok button of
        // whichever tool panel is showing so its pending edit is committed, closes an open effect
        // overlay through LibCollageViewSelectorFilter.closeButton, hides all tool panels, and
        // only then rotates. The same commit sequence opens every editing-row handler below.
        rotateButton.setOnClickListener(new OnClickListener(){
            
            public void onClick(View v) {
            	templateView.selectImage(EditorSettings.selectedIndex);
                TemplateView.editingBitmap = null;
                try {
                    TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                } catch (Exception e) {
                }
            	if(blurPanel.isShown()){
              		okBlurButton.performClick();
              		Log.e("ivOkBlur.clicked","..............");
              	}
              	if(contrastPanel.isShown()){
              		okContrastButton.performClick();
              		Log.e("ivOkContrast.clicked","..............");
              	}
              	if(sharpnessPanel.isShown()){
              		okSharpnessButton.performClick();
              		Log.e("ivOkSharpen.clicked","..............");
              	}
              	if(blendPanel.isShown()){
              		okBlendButton.performClick();
              		Log.e("ivOkBlend.clicked","..............");
              	}
              	if(TemplateView.effectOverlay!=null){
              	LibCollageViewSelectorFilter.closeButton.performClick();
              	Log.e("ivCloseEffect.clicked","..............");
              	}
              	blendPanel.setVisibility(View.GONE);
             contrastPanel.setVisibility(View.GONE);
              blurPanel.setVisibility(View.GONE);
              sharpnessPanel.setVisibility(View.GONE);
            
            // Each tap turns the photo a further 90 degrees, so four taps bring it back to its
            // starting angle.
            templateView.rotateImage(90F);
            
            // If an overlay is still attached after the close button was pressed, it is disposed
            // and its bar removed here so no overlay outlives the rotation.
            if (TemplateView.effectOverlay != null) {
                TemplateView.effectOverlay.dispose();
                templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                TemplateView.effectOverlay = null;
            }
            }
        });
        // After the usual commit sequence this enters edit mode and shows the editing row, then
        // toggles the effect overlay. With no overlay, a new EffectOverlayView for the selected
        // bitmap is handed to templateView.filterBarListener and slides in; with one present, it
        // is disposed and removed, the bottom bar is hidden and the editing row stays visible. If
        // filterBarListener is null, no overlay is created or removed.
        effectButton.setOnClickListener(new OnClickListener(){
   		 public void onClick(View v) {
   			 	templateView.selectImage(EditorSettings.selectedIndex);
                TemplateView.editingBitmap = null;
                try {
                    TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                } catch (Exception e) {
                }
              	if(blurPanel.isShown()){
              		okBlurButton.performClick();
              		Log.e("ivOkBlur.clicked","..............");
              	}
              	if(contrastPanel.isShown()){
              		okContrastButton.performClick();
              		Log.e("ivOkContrast.clicked","..............");
              	}
              	if(sharpnessPanel.isShown()){
              		okSharpnessButton.performClick();
              		Log.e("ivOkSharpen.clicked","..............");
              	}
              	if(blendPanel.isShown()){
              		okBlendButton.performClick();
              		Log.e("ivOkBlend.clicked","..............");
              	}
              	if(TemplateView.effectOverlay!=null){
                  	LibCollageViewSelectorFilter.closeButton.performClick();
                  	Log.e("ivCloseEffect.clicked","..............");
                  	}
              	inEditMode=true;
                bottomSubFunctions.setVisibility(View.VISIBLE);
               TemplateView.selectedPictureView.setlongclickEnable(true);
               swipLayout.setVisibility(View.VISIBLE);
               blendPanel.setVisibility(View.GONE);
              contrastPanel.setVisibility(View.GONE);
               blurPanel.setVisibility(View.GONE);
               sharpnessPanel.setVisibility(View.GONE);
               // The animation slides the target from 50 px below its place up to it.
               final TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
 	           anim.setDuration(animDuration);
            if (templateView.filterBarListener != null) {
            if(TemplateView.effectOverlay ==null){
            	TemplateView.effectOverlay = new EffectOverlayView(templateView.viewContext,TemplateView.selectedBitmap);
                templateView.filterBarListener.addFilterBar(TemplateView.effectOverlay);
             	TemplateView.effectOverlay.startAnimation(anim);
            }else{
                TemplateView.effectOverlay.dispose();
                templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                TemplateView.effectOverlay = null;
           
        	bottomBar.setVisibility(View.GONE);
            bottomSubFunctions.setVisibility(View.VISIBLE);
            TemplateView.selectedPictureView.setlongclickEnable(true);
            swipLayout.setVisibility(View.VISIBLE);
            }
            }
   	
     }
    });
        // Leaves edit mode entirely: commits any open tool through its ok button, closes the
        // effect overlay, hides all tool panels, the editing row and the swap layout, and brings
        // the bottom bar back. This handler can also run from a background tap before any photo is
        // chosen, which is why the selected bitmap and picture view are null-checked here.
        dismissButton.setOnClickListener(new OnClickListener(){
   		public void onClick(View v) {

   			if(TemplateView.selectedBitmap!=null){
                TemplateView.editingBitmap = null;
                try {
                    TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
                } catch (Exception e) {
                }
                }
   			   
   			if(blurPanel.isShown()){
         		okBlurButton.performClick();
         		Log.e("ivOkBlur.clicked","..............");
         	}
         	if(contrastPanel.isShown()){
         		okContrastButton.performClick();
         		Log.e("ivOkContrast.clicked","..............");
         	}
         	if(sharpnessPanel.isShown()){
         		okSharpnessButton.performClick();
         		Log.e("ivOkSharpen.clicked","..............");
         	}
         	if(blendPanel.isShown()){
         		okBlendButton.performClick();
         		Log.e("ivOkBlend.clicked","..............");
         	}
         	if(TemplateView.effectOverlay!=null){
             	LibCollageViewSelectorFilter.closeButton.performClick();
             	Log.e("ivCloseEffect.clicked","..............");
             	}
          	inEditMode=false;
     blendPanel.setVisibility(View.GONE);
           contrastPanel.setVisibility(View.GONE);
           blurPanel.setVisibility(View.GONE);
           sharpnessPanel.setVisibility(View.GONE);
        	bottomBar.setVisibility(View.VISIBLE);
            bottomSubFunctions.setVisibility(View.GONE);
      
            	if(TemplateView.selectedPictureView!=null){
            TemplateView.selectedPictureView.setlongclickEnable(false);
            }
            swipLayout.setVisibility(View.GONE);
            if (TemplateView.effectOverlay!= null) {
                TemplateView.effectOverlay.dispose();
                templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                TemplateView.effectOverlay = null;
            }
     }
    });
        // Same commit sequence as rotation, then templateView.flipImage is called with 180.
        mirrorButton.setOnClickListener(new OnClickListener(){
   		 public void onClick(View v) {
   			if (!userEdited) {
                    userEdited = true;
                }
   			templateView.selectImage(EditorSettings.selectedIndex);
            TemplateView.editingBitmap = null;
            try {
                TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
            } catch (Exception e) {
            }
           
            if(blurPanel.isShown()){
         		okBlurButton.performClick();
         		Log.e("ivOkBlur.clicked","..............");
         	}
         	if(contrastPanel.isShown()){
         		okContrastButton.performClick();
         		Log.e("ivOkContrast.clicked","..............");
         	}
         	if(sharpnessPanel.isShown()){
         		okSharpnessButton.performClick();
         		Log.e("ivOkSharpen.clicked","..............");
         	}
         	if(blendPanel.isShown()){
         		okBlendButton.performClick();
         		Log.e("ivOkBlend.clicked","..............");
         	}
         	if(TemplateView.effectOverlay!=null){
             	LibCollageViewSelectorFilter.closeButton.performClick();
             	Log.e("ivCloseEffect.clicked","..............");
             	}
     blendPanel.setVisibility(View.GONE);
           contrastPanel.setVisibility(View.GONE);
           blurPanel.setVisibility(View.GONE);
           sharpnessPanel.setVisibility(View.GONE);
            templateView.flipImage(180F);
            if (TemplateView.effectOverlay != null) {
                TemplateView.effectOverlay.dispose();
                templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                TemplateView.effectOverlay = null;
            }
     }
    });
        
   
        // Commits whatever tool is open, contrast included, then shows the contrast panel with a
        // slide-in, keeps the editing row and swap layout visible and allows long clicks on the
        // selected picture. The other tool buttons below follow this same pattern with their own
        // panel.
        contrastButton.setOnClickListener(new OnClickListener(){
    		 public void onClick(View v) {
    			 templateView.selectImage(EditorSettings.selectedIndex);
	             TemplateView.editingBitmap = null;
	             try {
	                 TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
	             } catch (Exception e) {
	             }
	              	if(blurPanel.isShown()){
	              		okBlurButton.performClick();
	              		Log.e("ivOkBlur.clicked","..............");
	              	}
	              	if(contrastPanel.isShown()){
	              		okContrastButton.performClick();
	              		Log.e("ivOkContrast.clicked","..............");
	              	}
	              	if(sharpnessPanel.isShown()){
	              		okSharpnessButton.performClick();
	              		Log.e("ivOkSharpen.clicked","..............");
	              	}
	              	if(blendPanel.isShown()){
	              		okBlendButton.performClick();
	              		Log.e("ivOkBlend.clicked","..............");
	              	}
	              	if(TemplateView.effectOverlay!=null){
	                  	LibCollageViewSelectorFilter.closeButton.performClick();
	                  	Log.e("ivCloseEffect.clicked","..............");
	                  	}
	              	// Set after the commit calls, because each ok button sets it back to false.
	              	inEditMode=true;
	                final TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
	 	           anim.setDuration(animDuration);
	 	           contrastPanel.startAnimation(anim);
	                bottomSubFunctions.setVisibility(View.VISIBLE);
	               TemplateView.selectedPictureView.setlongclickEnable(true);
	               swipLayout.setVisibility(View.VISIBLE);
	               blendPanel.setVisibility(View.GONE);
	              contrastPanel.setVisibility(View.VISIBLE);
	               blurPanel.setVisibility(View.GONE);
	               sharpnessPanel.setVisibility(View.GONE);
	               if (TemplateView.effectOverlay != null) {
	                   TemplateView.effectOverlay.dispose();
	                   templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
	                   TemplateView.effectOverlay = null;
	               }
	     }
	    });
        
        // Opens the blur tool in the same way as contrast; the blur seek bar then reblurs the
        // selected bitmap on each move.
        blurButton.setOnClickListener(new OnClickListener(){
    		 public void onClick(View v) {
    			 templateView.selectImage(EditorSettings.selectedIndex);
	             TemplateView.editingBitmap = null;
	             try {
	                 TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
	             } catch (Exception e) {
	             }
	          if(blurPanel.isShown()){
           		okBlurButton.performClick();
           		Log.e("ivOkBlur.clicked","..............");
           	}
           	if(contrastPanel.isShown()){
           		okContrastButton.performClick();
           		Log.e("ivOkContrast.clicked","..............");
           	}
           	if(sharpnessPanel.isShown()){
           		okSharpnessButton.performClick();
           		Log.e("ivOkSharpen.clicked","..............");
           	}
           	if(blendPanel.isShown()){
           		okBlendButton.performClick();
           		Log.e("ivOkBlend.clicked","..............");
           	}
           	if(TemplateView.effectOverlay!=null){
               	LibCollageViewSelectorFilter.closeButton.performClick();
               	Log.e("ivCloseEffect.clicked","..............");
               	}
           	inEditMode=true;
	      final TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
	           anim.setDuration(animDuration);
	          blurPanel.startAnimation(anim);
	          bottomSubFunctions.setVisibility(View.VISIBLE);
              TemplateView.selectedPictureView.setlongclickEnable(true);
              swipLayout.setVisibility(View.VISIBLE);
              blendPanel.setVisibility(View.GONE);
             contrastPanel.setVisibility(View.GONE);
              blurPanel.setVisibility(View.VISIBLE);
              sharpnessPanel.setVisibility(View.GONE);
              if (TemplateView.effectOverlay != null) {
                  TemplateView.effectOverlay.dispose();
                  templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                  TemplateView.effectOverlay = null;
              }
              }
    });
       // Opens the blend strip in the same way as contrast; tapping a tile then calls
       // templateView.blendImage.
       blendButton.setOnClickListener(new OnClickListener(){
    	   
    		 public void onClick(View v) {
    			 templateView.selectImage(EditorSettings.selectedIndex);
	             TemplateView.editingBitmap = null;
	             try {
	                 TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
	             } catch (Exception e) {
	             }
	          
	          if(blurPanel.isShown()){
           		okBlurButton.performClick();
           		Log.e("ivOkBlur.clicked","..............");
           	}
           	if(contrastPanel.isShown()){
           		okContrastButton.performClick();
           		Log.e("ivOkContrast.clicked","..............");
           	}
           	if(sharpnessPanel.isShown()){
           		okSharpnessButton.performClick();
           		Log.e("ivOkSharpen.clicked","..............");
           	}
           	if(blendPanel.isShown()){
           		okBlendButton.performClick();
           		Log.e("ivOkBlend.clicked","..............");
           	}
           	if(TemplateView.effectOverlay!=null){
               	LibCollageViewSelectorFilter.closeButton.performClick();
               	Log.e("ivCloseEffect.clicked","..............");
               	}
           	inEditMode=true;
           	final TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
 	           anim.setDuration(animDuration);
 	           blendPanel.startAnimation(anim);
 	          bottomSubFunctions.setVisibility(View.VISIBLE);
              TemplateView.selectedPictureView.setlongclickEnable(true);
              swipLayout.setVisibility(View.VISIBLE);
              blendPanel.setVisibility(View.VISIBLE);
             contrastPanel.setVisibility(View.GONE);
              blurPanel.setVisibility(View.GONE);
              sharpnessPanel.setVisibility(View.GONE);
              if (TemplateView.effectOverlay != null) {
                  TemplateView.effectOverlay.dispose();
                  templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                  TemplateView.effectOverlay = null;
              }
          		}

    });
        
       // Opens the sharpness tool in the same way as contrast.
       sharpenButton.setOnClickListener(new OnClickListener(){
    		 public void onClick(View v) {
    		  if (!userEdited) {
    			 	userEdited = true;
    		  }
    		  templateView.selectImage(EditorSettings.selectedIndex);
	          TemplateView.editingBitmap = null;
	          try {
	              TemplateView.editingBitmap = TemplateView.selectedBitmap.copy(TemplateView.selectedBitmap.getConfig(), true);
	          } catch (Exception e) {
	          }
	        
	          if(blurPanel.isShown()){
	        	  okBlurButton.performClick();
	        	  Log.e("ivOkBlur.clicked","..............");
	          }
	          	if(contrastPanel.isShown()){
	          		okContrastButton.performClick();
	          		Log.e("ivOkContrast.clicked","..............");
	          	}
	          	if(sharpnessPanel.isShown()){
	          		okSharpnessButton.performClick();
	          		Log.e("ivOkSharpen.clicked","..............");
	          	}
	          	if(blendPanel.isShown()){
	          		okBlendButton.performClick();
	          		Log.e("ivOkBlend.clicked","..............");
	          	}
	          	if(TemplateView.effectOverlay!=null){
	              	LibCollageViewSelectorFilter.closeButton.performClick();
	              	Log.e("ivCloseEffect.clicked","..............");
	              	}
	          	inEditMode=true;
	          	final TranslateAnimation anim = new TranslateAnimation(0, 0, 50, 0);
	 	           anim.setDuration(animDuration);
	 	          sharpnessPanel.startAnimation(anim);
	 	          bottomSubFunctions.setVisibility(View.VISIBLE);
	              TemplateView.selectedPictureView.setlongclickEnable(true);
	              swipLayout.setVisibility(View.VISIBLE);
	              blendPanel.setVisibility(View.GONE);
	              contrastPanel.setVisibility(View.GONE);
	              blurPanel.setVisibility(View.GONE);
	              sharpnessPanel.setVisibility(View.VISIBLE);
	           if (TemplateView.effectOverlay != null) {
	                  TemplateView.effectOverlay.dispose();
	                  templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
	                  TemplateView.effectOverlay = null;
	              }
	          }
    });
        
        // Every progress change, whether from the user or from code, is applied to the selected
        // photo at once; the start and stop callbacks do nothing.
        contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				 templateView.setContrast(progress);
       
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	 // Each move blurs the view's currently selected bitmap with the new progress
            	 // value.
            	 templateView.blurImage(templateView.getSelBitmap(),progress);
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            	 templateView.setSharpness(progress);
              
       
            }
        });
        
      // Commits the blur: inEditMode ends, the pageBitmaps entry that is the same object as the
      // view's selected bitmap is replaced by TemplateView.editingBitmap, and selectedBitmap is
      // reread from the view. The editing row stays open and only the tool panels close, so
      // another tool can follow.
      okBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	inEditMode=false;
            	 // The match is by identity (==), so only the entry that is the view's own bitmap
            	 // object is replaced; when none matches, the list is left as it was.
            	 for (int i = 0; i < pageBitmaps.size(); i++) {
                     if (pageBitmaps.get(i) == templateView.getSelBitmap()) {
                         pageBitmaps.set(i, TemplateView.editingBitmap);
                     }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();
            	bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanel.setVisibility(View.GONE);
               contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        
        // Cancels the blur by putting TemplateView.selectedBitmap back into the view; pageBitmaps
        // is not touched. The editing row stays open.
        cancelBlurButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	inEditMode=false;
                 templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);
            	bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanel.setVisibility(View.GONE);
               contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
      
        
        // Commits the contrast edit in the same way as the blur ok button.
        okContrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	inEditMode=false;
            	 for (int i = 0; i < pageBitmaps.size(); i++) {
                     if (pageBitmaps.get(i) == templateView.getSelBitmap()) {
                         pageBitmaps.set(i, TemplateView.editingBitmap);
                     }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();
            	bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanel.setVisibility(View.GONE);
               contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        
        
        // Cancels the contrast edit in the same way as the blur cancel button.
        cancelContrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	inEditMode=false;
            	templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);
            	bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanel.setVisibility(View.GONE);
               contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                  if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        
        // Commits the sharpness edit in the same way as the blur ok button.
        okSharpnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	inEditMode=false;
            	 for (int i = 0; i < pageBitmaps.size(); i++) {
                     if (pageBitmaps.get(i) == templateView.getSelBitmap()) {
                         pageBitmaps.set(i, TemplateView.editingBitmap);
                     }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();
            	bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanel.setVisibility(View.GONE);
               contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        
        // Cancels the sharpness edit in the same way as the blur cancel button.
        cancelSharpnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	inEditMode=false;
            	 templateView.setPictureImageBitmapNoReset( TemplateView.selectedBitmap);
            	bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanel.setVisibility(View.GONE);
               contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        
        // Unlike the other ok buttons, this sets selectedBitmap to editingBitmap itself and leaves
        // every panel as it is; the handlers that press it hide the panels right afterwards.
        okBlendButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
            	inEditMode=false;
            	for (int i = 0; i < pageBitmaps.size(); i++) {
                    if (pageBitmaps.get(i) == templateView.getSelBitmap()) {
                        pageBitmaps.set(i, TemplateView.editingBitmap);
                    }
               }
               TemplateView.selectedBitmap =TemplateView.editingBitmap;
            	
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        
        // closeBlendIcon and closeBlendButton are both found by R.id.ivCloseBlend, so this
        // listener is the one that view runs. It cancels the blend in the same way as the blur
        // cancel button.
        closeBlendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	inEditMode=false;
            	templateView.setPictureImageBitmapNoReset(TemplateView.selectedBitmap);
            	bottomSubFunctions.setVisibility(View.VISIBLE);
                TemplateView.selectedPictureView.setlongclickEnable(true);
                swipLayout.setVisibility(View.VISIBLE);
                blendPanel.setVisibility(View.GONE);
               contrastPanel.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                sharpnessPanel.setVisibility(View.GONE);
                if (TemplateView.effectOverlay != null) {
                    TemplateView.effectOverlay.dispose();
                    templateView.filterBarListener.removeFilterBar(TemplateView.effectOverlay);
                    TemplateView.effectOverlay = null;
                }
            }
        });
        
        bottomBar.setOnTemplateBottomBarItemClickListener(new BottomBarListener());
        topBar = (TemplateTopBar) findViewById(R.id.templateTopBar);
        topBar.setOnTemplateTopBarListener(new TopBarListener());
        backContainer = findViewById(R.id.ly_back_container);
        backContainer.setOnClickListener(new BackButtonListener());
        // templateView is assigned only here, after all the listeners above, which read it at
        // click time.
        templateView = (TemplateView) findViewById(R.id.templateView);
        templateView.setDrawingCacheEnabled(true);
        // Filter-bar requests from the template view come back to this activity's addFilterBar and
        // removeFilterBar.
        templateView.setFilterOnClickListener(this);
        
        // The exchange hint makes no sense for one photo, so the message starts hidden;
        // ExchangeHintListener also refuses to show it in that case.
        messageText = (TextView) findViewById(R.id.txtmessage);
        if (selectedUris != null && selectedUris.size() == 1) {
            messageText.setVisibility(View.INVISIBLE);
        }
        templateView.hideHintListener = new HintHideListener();
        templateView.exchangeHintListener = new ExchangeHintListener();
        collageContainer = findViewById(R.id.collage_image_container);
        // Reserved height in dp below the collage: 175, plus 50 when ads are shown, plus 113 when
        // ConnectivityUtils reports a connection. Example: a 640 dp tall screen, no ads and a
        // connection give 640 - 288 = 352 dp, which is 704 px at density 2.
        int bottomBarHeight = 175;
        if(getAdType() != AdType.NoAD){
            bottomBarHeight += 50;
        }

        if(ConnectivityUtils.isConnected(this)){
            bottomBarHeight += 113;
        }

        availableHeight = DisplayUtils.getScreenHeightDp(this);
        availableHeight -= bottomBarHeight;
        availableHeight = DisplayUtils.dip2px(this, availableHeight);
        screenWidth = DisplayUtils.getScreenWidth(this);
        // The collage is square with side min(availableHeight, screenWidth); adding 0.5 before the
        // int cast leaves screenWidth unchanged. Continuing the example with a 720 px wide screen:
        // 704 is not greater than 720, so the else branch makes it 704 x 704; on an 800 dp screen
        // availableHeight is 1024 px and the collage becomes 720 x 720.
        if (availableHeight > (int) (screenWidth + 0.5f)) {
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) templateView
                    .getLayoutParams();
            lParams.width = screenWidth;
            lParams.height = (int) (screenWidth + 0.5f);
            zoomScale = 1f;
            templateWidth = lParams.width;
            templateHeight = lParams.height;
        } else {
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) templateView
                    .getLayoutParams();
            lParams.width = (int) ((availableHeight) + 0.5f);
            lParams.height = (availableHeight);
            zoomScale = 1f;
            templateWidth = lParams.width;
            templateHeight = lParams.height;
        }

    }

    /**
     * Margins for a banner at the top: the collage container gets 110 dp above and 120 dp below,
     * the tool row 50 dp and the seek-bar area 110 dp from the bottom, the bottom bar none, and
     * the banner 50 dp from the top, after which the banner is made visible. Each cast must match
     * the parent layout type of that view in the layout file.
     */
    protected void applyTopAdLayout() {
        FrameLayout.LayoutParams templateParams = (FrameLayout.LayoutParams)collageContainer.getLayoutParams();
        if(templateParams!=null) {
            templateParams.bottomMargin = DisplayUtils.dip2px(this, 120);
            templateParams.topMargin = DisplayUtils.dip2px(this, 110);
        }
        RelativeLayout.LayoutParams bottomSubsParams = (RelativeLayout.LayoutParams) findViewById(R.id.ly_sub_function).getLayoutParams();
        if(bottomSubsParams!=null){
            bottomSubsParams.bottomMargin = DisplayUtils.dip2px(this, 50);
        }
        View adsSeekBarLayout = findViewById(R.id.seekbarlayout);
        RelativeLayout.LayoutParams sbLayoutParams = (RelativeLayout.LayoutParams) adsSeekBarLayout.getLayoutParams();
        if(sbLayoutParams!=null){
            sbLayoutParams.bottomMargin = DisplayUtils.dip2px(this, 110);
        }
        // Only this view has its params set again, which asks for a new layout; the others were
        // changed in place and take effect at the next layout pass.
        adsSeekBarLayout.setLayoutParams(sbLayoutParams);

        RelativeLayout.LayoutParams bBarLayoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1).getLayoutParams();
        if(bBarLayoutParams!=null){
            bBarLayoutParams.bottomMargin = DisplayUtils.dip2px(this, 0);
        }

        View adBarLayout = findViewById(R.id.ad_banner);
        FrameLayout.LayoutParams adLayoutParams = (FrameLayout.LayoutParams) adBarLayout.getLayoutParams();
        if(adLayoutParams!=null){
            adLayoutParams.topMargin = DisplayUtils.dip2px(this, 50);
        }
        adBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * No Ad Layout
     */
    protected void applyNoAdLayout() {
        try{
        FrameLayout.LayoutParams templateParams = (FrameLayout.LayoutParams)collageContainer.getLayoutParams();
        if(templateParams!=null) {
            templateParams.bottomMargin = DisplayUtils.dip2px(this, 120);
        }
        RelativeLayout.LayoutParams bottomSubsParams = (RelativeLayout.LayoutParams) findViewById(R.id.ly_sub_function).getLayoutParams();
        if(bottomSubsParams!=null){
            bottomSubsParams.bottomMargin = DisplayUtils.dip2px(this, 50);
        }
        View adsSeekBarLayout = findViewById(R.id.seekbarlayout);
        FrameLayout.LayoutParams sbLayoutParams = (FrameLayout.LayoutParams) adsSeekBarLayout.getLayoutParams();
        if(sbLayoutParams!=null){
            sbLayoutParams.bottomMargin = DisplayUtils.dip2px(this, 110);
        }
        adsSeekBarLayout.setLayoutParams(sbLayoutParams);

        LinearLayout.LayoutParams bBarLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.viewTemplateBottomBar1).getLayoutParams();
        if(bBarLayoutParams!=null){
            bBarLayoutParams.bottomMargin = DisplayUtils.dip2px(this, 0);
        }

        View adBarLayout = findViewById(R.id.ad_banner);
        adBarLayout.setVisibility(View.INVISIBLE);
        }catch(Exception e){
            Log.e("Erorrr..5555555555555",e.toString());
        }
    }

    /**
     * Builds the template manager if bindViews did not (the single-photo case is handled in
     * onLoadSuccess), then applies the first template and the loaded bitmaps to the view. Nothing
     * is applied when the manager has no template 0 or when no bitmaps were loaded.
     */
    private void setupTemplateView() {
        if (templateManager == null) {
            templateManager = new TemplateManager(this, pageBitmaps.size());
        }

        TemplateResource temp = templateManager.getTemplate(0);
        if(temp==null){
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("TemplateResIsNull","TemplateResIsNull_"+pageBitmaps.size());
        }
        if (temp != null && pageBitmaps.size() > 0) {
            templateView.imageCount = pageBitmaps.size();
            // The view takes height before width here, in the same order as in the other
            // setTemplate calls.
            templateView.setTemplate(temp, templateHeight, templateWidth);
            templateView.setBitmapList(pageBitmaps);
            templateView.setImages(pageBitmaps, true);
        }
    }

    /**
     * Called from the template panel. The selection is cleared before the switch, the rotation
     * goes back to 0 because the new layout starts upright, and the remembered shadow state is
     * applied again to the new template.
     */
    @Override
    public void onTemplateChanged(Bitmap bitmap, CollageResource newTemplate) {
        templateView.resetSelection();
        TemplateResource temp = (TemplateResource) newTemplate;

        templateUseTag = "template_"+newTemplate.getName();
        Log.e("this.useTemplateString:",templateUseTag);
        
        templateView.setTemplate(temp, templateHeight, templateWidth);
        templateView.setRotationDegree(0);
        templateView.setShadow(shadowEnabled);
        Log.e("Width:",""+templateView.getCollageWidth());
        Log.e("height",""+templateView.getCollageHeight());
    }
    
    /**
     * Closes every bottom-bar panel at once: both containers are emptied, each panel that has
     * dispose() is disposed, every static panel reference is set to null so the toggle methods see
     * them as closed, the cached bitmap is recycled and the bottom-bar highlight reset. Every
     * toggle calls it before opening, so at most one of these panels is held at a time.
     */
    public void clearPanels() {
        templateView.resetSelection();
        subFunctionLayout.removeAllViews();
        seekbarContainer.removeAllViews();
        layerView = null;
        if (adjustPanel != null) {
            adjustPanel = null;
        }
        if (templatePanel != null) {
            // Both exceptions and errors from disposing the template panel are caught and logged,
            // so the rest of the cleanup still runs.
            try {
				templatePanel.dispose();
				templatePanel = null;
			} catch (Exception e) {
				Log.e("Erorrr..", e.toString());
			}catch (Throwable e) {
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
        if (overlayView != null) {
            overlayView.dispose();
            overlayView = null;
        }
        if (gradientPanel != null) {
            gradientPanel = null;
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        bottomBar.resetSelection();

        toolActive = false;
        keyHandler = null;
    }

    /**
     * A second tap on the same item closes the panel. Otherwise the panel is 70 dp tall unless it
     * already had params, slides up by its own height, is given the template manager and reports
     * picks to onTemplateChanged.
     */
    public void toggleTemplatePanel() {
        if (templatePanel != null) {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Template, false);
        } else {

            clearPanels();
            toolActive = true;
            bottomBar.setItemSelected(BottomItem.Template, true);
            templatePanel = new TemplatePanelView(this, null);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) templatePanel
                    .getLayoutParams();

            int height = DisplayUtils.dip2px(this, 70);
            if (lParams == null) {
                lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
            }
            templatePanel.setLayoutParams(lParams);
            Animation actionInAnim = new TranslateAnimation(0, 0, height, 0);
            actionInAnim.setDuration(animDuration);
            subFunctionLayout.addView(templatePanel);
            try {
                RelativeLayout.LayoutParams layoutParams
                        = (RelativeLayout.LayoutParams) subFunctionLayout.getLayoutParams();
                // bottomMargin is in dp, so 50 becomes 100 px at density 2.
                layoutParams.bottomMargin = DisplayUtils.dip2px(this, bottomMargin);
                templatePanel.setManager(templateManager);
                templatePanel.setOnTemplateChangedListener(this);
                templatePanel.startAnimation(actionInAnim);
            } catch (Exception exp) {
                Log.e("Erorrr..66666666666666", exp.toString());
            }
        }
    }

    /**
     * Toggles the adjust panel, 80 dp tall, whose sliders are first set from the view's current
     * outer and inner border, corner radius and rotation. The rotation slider is the angle plus
     * 15, so 0 degrees shows as 15 and -5 degrees as 10; AdjustListener subtracts 15 again.
     */
    public void toggleAdjustPanel() {

        if (adjustPanel != null) {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Adjust, false);
        } else {
            clearPanels();
            toolActive = true;
            bottomBar.setItemSelected(BottomItem.Adjust, true);
            adjustPanel = new AdjustPanelView(this);
            try {

                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) adjustPanel
                        .getLayoutParams();
                int height = DisplayUtils.dip2px(this, 80);
                if (lParams == null) {
                    lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            height);
                }
                adjustPanel.setLayoutParams(lParams);
                Animation actionInAnim = new TranslateAnimation(0, 0, height, 0);
                actionInAnim.setDuration(animDuration);
                subFunctionLayout.addView(adjustPanel);

                RelativeLayout.LayoutParams layoutParams
                        = (RelativeLayout.LayoutParams) subFunctionLayout
                        .getLayoutParams();
                layoutParams.bottomMargin = DisplayUtils.dip2px(this, bottomMargin);
                adjustPanel
                        .setOuterValue((int) templateView.getOuterValue());
                adjustPanel
                        .setInnerValue((int) templateView.getInnerValue());
                adjustPanel
                        .setCornerValue((int) templateView.getRadius());
                adjustPanel
                        .setRotationValue(templateView.getRotationDegree() + 15);
                adjustPanel.valueChangedListener = new AdjustListener();
                adjustPanel.startAnimation(actionInAnim);

            } catch (Exception exp) {
                Log.e("Erorrr..8888888", exp.toString());
            }
        }
    }

    /**
     * Toggles the background panel and slides it in from 120 dp below. Picks go to
     * BackgroundItemListener. Any exception while building it is logged and the panel may be left
     * half set up.
     */
    public void toggleBackgroundPanel() {
        if (backgroundPanel != null) {
            clearPanels();
            Log.e("bgselector null","...");
            bottomBar.setItemSelected(BottomItem.Background, false);
        } else {
        	try {
        		 clearPanels();
                 bottomBar.setItemSelected(BottomItem.Background, true);
                 toolActive = true;
                 backgroundPanel = new BackgroundSelectorView(this, null);
                 int backgroundBarHeight = DisplayUtils.dip2px(this, 120);
                 Animation actionInAnim = new TranslateAnimation(0, 0, backgroundBarHeight, 0);
                 actionInAnim.setDuration(animDuration);
                 RelativeLayout.LayoutParams layoutParams =
                         (RelativeLayout.LayoutParams) subFunctionLayout
                                 .getLayoutParams();
                 layoutParams.bottomMargin = DisplayUtils.dip2px(this, bottomMargin);
                 subFunctionLayout.addView(backgroundPanel);
                 backgroundPanel.setOnNewBgItemClickListener(new BackgroundItemListener());
                 backgroundPanel.startAnimation(actionInAnim);
			} catch (Exception e) {
				Log.e("erororxcvzxcvc", "" + e.toString());
			}
        }
       
    }

    /**
     * Always opens a fresh sticker panel rather than toggling. It is as tall as the screen and the
     * container's bottom margin is set to 0 so it covers the bottom bar. StickerListener closes it
     * after a sticker loads, fails to load, or the panel reports closing.
     */
    public void toggleStickerPanel() {

        try {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Sticker, true);
            toolActive = true;
            stickerPanel = new StickerPanelView(this, null);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) stickerPanel
                    .getLayoutParams();

            int height = DisplayUtils.getScreenHeight(this);
            if (lParams == null) {
                lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
            }
            stickerPanel.setLayoutParams(lParams);
            Animation actionInAnim = new TranslateAnimation(0, 0, height, 0);
            actionInAnim.setDuration(animDuration);
            subFunctionLayout.addView(stickerPanel);
            RelativeLayout.LayoutParams lLayoutParams = (RelativeLayout.LayoutParams) subFunctionLayout
                    .getLayoutParams();
            lLayoutParams.bottomMargin = DisplayUtils.dip2px(this, 0);
            stickerPanel.setOnStickerChooseListener(new StickerListener());
        } catch (Exception exp) {
            Log.e("Errorfgfdgxvc", exp.toString());
        }
    }

    /**
     * The label item acts like a button: it is highlighted, the text dialog opens, and 500 ms
     * later the highlight is removed on the main thread.
     */
    public void toggleLabelPanel() {

        clearPanels();
        bottomBar.setItemSelected(BottomItem.label, true);
        if (instaTextView != null) {
            showTextDialog();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    bottomBar.setItemSelected(BottomItem.label, false);
                } catch (Exception exp) {
                    Log.e("Erorrr..", exp.toString());
                    exp.printStackTrace();
                }
            }
        }, 500);
    }

    /**
     * Toggles the frame panel, 70 dp tall. A picked frame is stored in the static selectedFrame so
     * onResume and applyZoom can reapply it; a null pick changes nothing.
     */
    public void toggleFramePanel() {
        if (framePanel != null) {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Frame, false);
        } else {
            clearPanels();
            bottomBar.setItemSelected(BottomItem.Frame, true);
            toolActive = true;
            framePanel = new FramePanelView(this, null);
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) framePanel
                    .getLayoutParams();
            int height = DisplayUtils.dip2px(this, 70);
            if (lParams == null) {
                lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
            }
            framePanel.setLayoutParams(lParams);
            Animation actionInAnim = new TranslateAnimation(0, 0, height, 0);
            actionInAnim.setDuration(animDuration);
            subFunctionLayout.addView(framePanel);
            RelativeLayout.LayoutParams layoutParams
                    = (RelativeLayout.LayoutParams) subFunctionLayout
                    .getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dip2px(this, bottomMargin);
            framePanel.setOnTemplateFrameSelectorListener(new FramePanelView.FrameSelectListener() {
                @Override
                public void onFrameSelected(CollageResource newFrame) {
                    templateView.resetSelection();
                    if (newFrame != null) {
                        selectedFrame = (FrameTemplate) newFrame;
                        templateView.setFrame(selectedFrame);
                        frameUseTag = "FrameUse_"+newFrame.getName();
                    }
                }
            });
            framePanel.startAnimation(actionInAnim);
        }
    }

    /**
     * Toggles the common panel and highlights its item. The panel reports actions to
     * onCommonClicked, and it is added with wrap-content height and a slide-in from 70 dp below
     * when it is not already a child of subFunctionLayout.
     */
    private void toggleCommonPanel() {
        if (commonPanel != null) {
            clearPanels();
            commonPanel = null;
        } else {
            clearPanels();
            if (commonPanel == null) {
                commonPanel = new CommonPanelView(this);
                commonPanel.setOnCommonClickedListener(this);
            }

            toolActive = true;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonPanel
                    .getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            if (subFunctionLayout.indexOfChild(commonPanel) < 0) {
                Animation animation = new TranslateAnimation(0, 0,
                        DisplayUtils.dip2px(this, 70), 0);
                animation.setDuration(animDuration);
                subFunctionLayout.addView(commonPanel, layoutParams);
                RelativeLayout.LayoutParams params
                        = (RelativeLayout.LayoutParams) subFunctionLayout
                        .getLayoutParams();
                params.bottomMargin = DisplayUtils.dip2px(this, bottomMargin);
                commonPanel.startAnimation(animation);
            }
            bottomBar.setItemSelected(BottomItem.Common, true);
        }

    }

    /**
     * Shows the exchange hint supplied by the template view, except when there is only one photo;
     * the text is set either way.
     */
    class ExchangeHintListener implements TemplateView.OnExchangeHintListener {

        @Override
        public void onShowHint(View view, int objIndex, String msg) {
            messageText.setText(getString(R.string.exchangeimage));
            if (selectedUris == null || selectedUris.size() == 1) {
                return;
            }
            messageText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the hint whatever message is passed.
     */
    class HintHideListener implements TemplateView.OnHideHintListener {

        @Override
        public void onHideHint(View view, String msg) {
            messageText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Applies a background picked in the background panel. The first matching kind wins: a solid
     * color, then a gradient, then an image. An image pick is copied into a new BackgroundResource
     * with this activity as context and the same file name; the source is copied only when it is
     * ASSERT or CACHE and the fit type only when it is TITLE or SCALE, so any other value keeps
     * the new resource's default.
     */
    class BackgroundItemListener implements BackgroundSelectorView.BackgroundSelectListener {

        @Override
        public void onBackgroundSelected(CollageResource bgRes, int position) {
        	  Log.e("bgselector Clicked","..."+position);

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
            }
            else if (bgRes instanceof BackgroundResource) {
                 Log.e("res=BgRes","...");
                // The cast to StickerResource is sound because BackgroundResource is assigned to a
                // StickerResource variable on the next line, which only compiles if it is a
                // subclass.
                StickerResource oldRes = (StickerResource) bgRes;
                StickerResource stickerRes = new BackgroundResource();
                stickerRes.setContext(CollageTemplateActivity.this);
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
     * Frees bitmap memory before the activity goes: stickers and the view's bitmaps first, then
     * each bitmap in its cache, the saved capture, each page bitmap and the cached bitmap,
     * recycling only those not yet recycled. pageBitmaps is static, so it is cleared and nulled so
     * that a later editor starts without it.
     */
    @Override
    protected void onDestroy() {

        if (templateView != null) {
            templateView.releaseStickers();
            templateView.recycleBitmaps();
            if (templateView.bitmapCache != null) {
                for (int i = 0; i < templateView.bitmapCache.size(); i++) {
                    Bitmap bitmap = templateView.bitmapCache.get(i);
                    if(bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        if (savedBitmap != null) {
            if (!savedBitmap.isRecycled()) {
                savedBitmap.recycle();
            }
            savedBitmap = null;
        }
        if (pageBitmaps != null) {
            for (int i = 0; i < pageBitmaps.size(); i++) {
                if (pageBitmaps.get(i) != null
                        && !pageBitmaps.get(i).isRecycled()) {
                    pageBitmaps.get(i).recycle();
                }
            }
            pageBitmaps.clear();
            pageBitmaps = null;
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;

        clearPanels();

        super.onDestroy();
    }

    /**
     * Back is offered first to the text sticker view, then to keyHandler, then closes an open
     * panel, and only with no panel open asks whether to leave. The method never calls super and
     * always returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(instaTextView == null || !instaTextView.handleBackPressed()){
                if(keyHandler!=null && keyHandler.onKeyDown(keyCode,event)){
                    return false;
                }
                if (toolActive) {
                    clearPanels();
                } else {
                    confirmExit();
                }
            }
        }
        return false;
    }

    /**
     * Stretches to exactly the requested size, ignoring aspect: 200 x 100 scaled to 400 x 50 uses
     * factors 2.0 and 0.5. The input bitmap is recycled, so the caller must use only the returned
     * one.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        bitmap.recycle();
        return newBitmap;
    }

    private void saveAndShare() {
    	
    	// Stickers are deselected and redrawn first so selection handles do not appear in the
    	// capture.
    	templateView.stickerCanvasView.unselectAll();
        templateView.stickerCanvasView.invalidate();

        ConnectivityUtils.getSizeByLevel("middle");


        // The capture has the container's current pixel size; that size must be above zero,
        // because Bitmap.createBitmap rejects zero dimensions. The bitmap is kept in savedBitmap
        // so a failed save can recycle it.
        EditorSettings.resultBitmap = captureView(collageContainer, collageContainer.getWidth(), collageContainer.getHeight());
        savedBitmap = EditorSettings.resultBitmap;
        ImageSaver.saveImage(this, EditorSettings.resultBitmap, SaveDirectory.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveCallback() {
            @Override
            public void onSaveSuccess(String outputFile, Uri outputUri) {

                // Share opens only when the saver returns a URI; the process dialog is dismissed
                // in both callbacks either way.
                if (outputUri != null) {
                    EditorSettings.savedPath = outputFile;
                    Log.e("File Path:",outputFile);
                    Toast.makeText(CollageTemplateActivity.this, "Photo saved Sucessfully", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(CollageTemplateActivity.this, ShareActivity.class));
                }

                dismissProcessDialog();
            	
            }

            @Override
            public void onSaveFailed(Exception e) {
            	
                if (savedBitmap != null && !savedBitmap.isRecycled()) {
                    savedBitmap.recycle();
                }
                savedBitmap = null;
                savingInProgress = false;

                dismissProcessDialog();

            }
        });
    }

    /**
     * Draws the view, children included, into a new ARGB_8888 bitmap of w x h, which takes 4 bytes
     * per pixel: 720 x 720 needs 2,073,600 bytes.
     */
    public static Bitmap captureView(View view, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        view.draw(c);
        return bmp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 291 (stickerRequestCode) returns a chosen sticker. 12345 matches the gallery
        // pick started from changePhotoButton.
        if (resultCode == RESULT_OK && requestCode == stickerRequestCode) {
            addStickerFromIntent(data);
        }
        // The reopen flags are cleared on every result and then set from result codes 256 and 257,
        // whatever the request code was.
        resumeBackground = false;
        resumeSticker = false;
        if(resultCode == 256){
            resumeSticker = true;
        }
        if(resultCode == 257){
            resumeBackground = true;
        }
        
        if (resultCode == RESULT_OK && requestCode ==12345){
        	try {
                // The picked image is decoded at full size and placed at the selected slot in both
                // pageBitmaps and originalBitmaps, so reset afterwards returns to this image. Only
                // IOException is caught and answered with a toast.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                Log.e("Ga;lery Bitmap:",bitmap.toString());
                for (int i = 0; i < pageBitmaps.size(); i++) {
                    if (pageBitmaps.get(i) == templateView.getSelBitmap()) {
                        pageBitmaps.set(i, bitmap);
                        originalBitmaps.set(i, bitmap);
                    }
                }
                TemplateView.selectedBitmap = templateView.getSelBitmap();
                TemplateView.selectedPictureView.setImageBitmapWithStatKeep(null);
                TemplateView.selectedPictureView.setPictureBitmap(bitmap, false);
                TemplateView.selectedPictureView.invalidate();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(CollageTemplateActivity.this, "Image is not exist!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Adds a sticker described by two string extras. A missing or empty extra returns at once;
     * type "0" does nothing; "1" to "4" map to EMOJI, HEART, CUTE and COMICS, so "2" picks HEART;
     * any other number shows a failure toast. A type that is not a number throws
     * NumberFormatException, which is caught and shown as the same toast.
     */
    private void addStickerFromIntent(Intent data) {
        clearPanels();
        String stickerName = data.getStringExtra("stickerResName");
        String stickerTypeStr = data.getStringExtra("stickerType");

        if (stickerName == null || stickerName.length() <= 0 || stickerTypeStr == null || stickerTypeStr.length() <= 0) {
            return;
        }
        try {
            int type = Integer.valueOf(stickerTypeStr);
            if (type != 0) {
                StickerFactory.StickerType st = StickerFactory.StickerType.EMOJI;
                if (type == 1) {
                    st = StickerFactory.StickerType.EMOJI;
                } else if (type == 2) {
                    st = StickerFactory.StickerType.HEART;
                } else if (type == 3) {
                    st = StickerFactory.StickerType.CUTE;
                } else if (type == 4) {
                    st = StickerFactory.StickerType.COMICS;
                } else {
                    Toast.makeText(CollageTemplateActivity.this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
                    return;
                }
                StickerFactory stickerFactory = new StickerFactory(this);
                StickerView stickerView = stickerFactory.getStickerView(st);
                if (stickerView != null) {
                    stickerView.setContext(this);
                    stickerView.loadResources();

                    stickerView.getResource(stickerName).loadBitmap(this,new StickerResource.StickerLoadListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap rawBitmap) {
                            templateView.addSticker(rawBitmap);
                        }

                        @Override
                        public void onBitmapLoadFail() {
                            Toast.makeText(CollageTemplateActivity.this, "Resource Load faile !", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

        } catch (Exception exp) {
            Log.e("Erorrr..", exp.toString());
            Toast.makeText(CollageTemplateActivity.this, "Sticker Add faile !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The filter layout gets a 60 dp centered bar unless it already has params; clearPanels runs
     * first so the filter bar replaces any open panel in subFunctionLayout. Exceptions are logged,
     * leaving the container as far as it got.
     */
    @Override
    public void addFilterBar(RelativeLayout filterLayout) {
        try {
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) filterLayout.getLayoutParams();
            if (lParams == null) {
                lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dip2px(this, 60));
            }
            lParams.gravity = Gravity.CENTER;
            filterLayout.setLayoutParams(lParams);
            clearPanels();
            subFunctionLayout.addView(filterLayout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subFunctionLayout
                    .getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dip2px(this, bottomMargin);
        } catch (Exception exp) {
            Log.e("addFilterBar", exp.toString());
        }
    }

    @Override
    public void removeFilterBar(RelativeLayout filterLayout) {
        subFunctionLayout.removeView(filterLayout);
    }

    /**
     * Applies adjust-panel values: type 1 calls setBorderWidth with -1 as the second argument and
     * twice the value as the third, type 2 swaps those two, and each then reapplies the current
     * rotation so the layout is rebuilt. Type 3 turns the value from dp into a pixel corner
     * radius. Any other type sets the rotation to value - 15, so 20 gives 5 degrees.
     */
    class AdjustListener implements AdjustPanelView.OnValueChangedListener {

        @Override
        public void onValueChanged(int type, int value) {
            templateView.resetSelection();
            if (type == 1) {
                templateView.setBorderWidth(value, -1, value * 2);
                templateView.setRotationDegree(templateView.getRotationDegree());
            } else if (type == 2) {
                templateView.setBorderWidth(value, value * 2, -1);
                templateView.setRotationDegree(templateView.getRotationDegree());
            } else if (type == 3) {
                templateView
                        .setCornerRadius(DisplayUtils.dip2px(CollageTemplateActivity.this, value));
            } else {
                // snap rotation values near the middle to zero degrees
                if (value >= 13 && value <= 17) {
                    // Values 13 through 17 all become 15 and thus exactly 0 degrees, so 14 gives 0
                    // instead of -1.
                    value = 15;
                }
                templateView.setRotationDegree(value - 15);
            }
        }

    }

    /**
     * Loads the chosen sticker image and adds it to the collage. Once the view already holds 8
     * stickers a toast is shown and the panel stays open; otherwise the sticker is added and the
     * panel closes.
     */
    class StickerListener implements StickerPanelView.OnStickerChooseListener {

        @Override
        public void onStickerChoose(CollageResource res) {
        	
            if (!userEdited) {
                userEdited = true;
            }

            StickerResource stickerRes = (StickerResource) res;
            stickerRes.loadBitmap(CollageTemplateActivity.this,new StickerLoadCallback());

        }

        @Override
        public void onStickerPanelClose() {
            if (stickerPanel != null) {
                subFunctionLayout.removeView(stickerPanel);
                stickerPanel.dispose();
            }
            stickerPanel = null;
            bottomBar.setItemSelected(BottomItem.Sticker, false);
        }

        class StickerLoadCallback implements StickerResource.StickerLoadListener {
            @Override
            public void onBitmapLoaded(Bitmap rawBitmap) {
            
                if(templateView.getStickerCount()>=8){
                    Toast.makeText(CollageTemplateActivity.this,getResources().getString(R.string.max_sticker_toast),Toast.LENGTH_LONG).show();
                }else{
                    Log.e("Sticker choose...","...");
                    Log.e("bitmap....",""+(rawBitmap==null));
                    templateView.addSticker(rawBitmap);

                    if (stickerPanel != null) {
                        subFunctionLayout.removeView(stickerPanel);
                        stickerPanel.dispose();
                    }
                    stickerPanel = null;
                    bottomBar.setItemSelected(BottomItem.Sticker, false);
                }
            }

            @Override
            public void onBitmapLoadFail() {
                if (stickerPanel != null) {
                    subFunctionLayout.removeView(stickerPanel);
                    stickerPanel.dispose();
                }
                stickerPanel = null;
                bottomBar.setItemSelected(BottomItem.Sticker, false);
                Toast.makeText(CollageTemplateActivity.this,"Resource Load faile !",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Resizes the collage for the given height-to-width ratio, keeping it inside the available
     * area. With screenWidth 720 and availableHeight 1000, zoom 4/3 gives height 960, which fits,
     * so 720 x 960; with availableHeight 900 it does not fit, so height is 900 and width is
     * (int)(900 / 1.333 + 0.5) = 675. Exceptions are logged and the size may be left half changed.
     */
    public void applyZoom(float zoom) {
        try {
            zoomScale = zoom;

            if (availableHeight > (int) (screenWidth * zoomScale + 0.5f)) {
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) templateView
                        .getLayoutParams();
                lParams.width = screenWidth;
                lParams.height = (int) (screenWidth * zoomScale + 0.5f);
                templateWidth = lParams.width;
                templateHeight = lParams.height;
            } else {
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) templateView
                        .getLayoutParams();
                lParams.width = (int) ((availableHeight / zoomScale) + 0.5f);
                lParams.height = availableHeight;

                templateWidth = lParams.width;
                templateHeight = lParams.height;

            }


            // A null template with the new size is passed so the view relays its current layout at
            // that size.
            templateView.setTemplate(null,templateHeight, templateWidth);
            templateView.setRotationDegree(templateView
                    .getRotationDegree());
            // The frame resize and the second rotation reapply run 10 ms later on the handler
            // instead of inline.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (selectedFrame != null) {
                        templateView.resizeFrame(selectedFrame, templateWidth, templateHeight);
                    }
                    templateView.setRotationDegree(templateView.getRotationDegree());
                }
            },10);
        } catch (Exception ex) {
            Log.e("changeScale", ex.toString());
        }
    }

    /**
     * Any shadow seek bar or layer view from an earlier action is removed first, so only the
     * latest action's control is on screen. Action 0 turns the shadow off, 1 changes the collage
     * shape, 3 opens the gradient panel and 4 shows the shadow slider; any other action only
     * removes the old controls.
     */
    @Override
    public void onCommonClicked(int action) {

        try {
            if (shadowSeekBar != null) {
                shadowSeekBar.destroyDrawingCache();
                seekbarContainer.removeView(shadowSeekBar);
                shadowSeekBar = null;
            }
            if (layerView != null) {
                layerView.destroyDrawingCache();
                seekbarContainer.removeView(layerView);
                layerView = null;
            }
            if (action == 0) {
                disableShadow();
            }
            if (action == 1) {
                // The exact float comparisons work because zoomScale only ever holds 1, 4/3 or 3/4
                // computed by the same expressions; the shape goes square, then taller (4/3), then
                // wider (3/4), then square again.
                if (zoomScale == 1f) {
                    applyZoom(4.0f / 3.0f);
                } else if (zoomScale == (4.0f / 3.0f)) {
                    applyZoom(3.0f / 4.0f);
                } else {
                    applyZoom(1.0f);
                }
            } else if (action == 3) {
                showGradientPanel();
            } else if (action == 4) {
                // The slider is built once with range 0 to 25 and the remembered strength; each
                // move stores the value and applies it to the view. It is added to
                // seekbarContainer only when not already there.
                shadowEnabled = true;
                if (shadowSeekBar == null) {
                    shadowSeekBar = new SeekBar(this);

                    shadowSeekBar.setMax(25);
                    shadowSeekBar.setProgress(shadowValue);
                    shadowSeekBar.setThumb(getResources().getDrawable(
                            R.drawable.collage_xml_seekthumb));
                    shadowSeekBar.setProgressDrawable(getResources().getDrawable(
                            R.drawable.collage_xml_seekbar));
                    shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekbar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekbar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekbar, int value,
                                                      boolean fromUser) {
                            shadowValue = value;
                            templateView.setShadowValue(value);
                        }
                    });

                }
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) shadowSeekBar
                        .getLayoutParams();
                if (lParams == null) {
                    lParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                if (seekbarContainer.indexOfChild(shadowSeekBar) < 0) {
                    seekbarContainer.addView(shadowSeekBar, lParams);
                }
                templateView.setShadow(shadowEnabled);
            }
        } catch (Exception exp) {
            Log.e("CommonClicked", exp.toString());
        }
    }

    /**
     * Turning the shadow off also resets the collage background to white.
     */
    private void disableShadow() {
        shadowEnabled = false;
        templateView.setShadow(false);
        templateView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Opens the gradient panel only when none is open; it is added over whatever is in
     * subFunctionLayout, without clearPanels, and the container's bottom margin becomes 0. Its
     * close callback puts the usual margin back and removes the panel.
     */
    protected void showGradientPanel() {
        try {

            if (gradientPanel == null) {
                Log.e("Gradient emptyyyyyy",",,,,,");
                gradientPanel = new GradientPanelView(this, null);
                gradientPanel.setOnGradientBgChangedListener(new GradientPanelView.OnGradientBgChangedListener() {

                    @Override
                    public void onGradientBgChanged(CollageResource res) {
                        templateView.resetSelection();
                        GradientResource gradientRes = (GradientResource) res;
                        templateView.setViewGradientBackground(gradientRes
                                .getGradientDrawable());

                    }

                    @Override
                    public void onClose() {
                        if (gradientPanel != null) {
                            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) subFunctionLayout
                                    .getLayoutParams();
                            lParams.bottomMargin = DisplayUtils.dip2px(CollageTemplateActivity.this, bottomMargin);
                            subFunctionLayout.removeView(gradientPanel);
                            subFunctionLayout
                                    .removeView(gradientPanel);
                            gradientPanel = null;
                        }
                    }
                });
                int height = DisplayUtils.dip2px(this, 120);
                subFunctionLayout.addView(gradientPanel);
                RelativeLayout.LayoutParams lLayoutParams = (RelativeLayout.LayoutParams) subFunctionLayout
                        .getLayoutParams();
                lLayoutParams.bottomMargin = 0;
            }
            else{
            	Log.e("Gradient not emptyyyyyy",",,,,,");
            }
        } catch (Exception exp) {
            Log.e("Errorfgfdgxvc", exp.toString());
        }
    }

    /**
     * Asks before leaving: the positive button, with the com_back_canel text, only closes the
     * dialog, while the negative button, with the com_back_yes text, closes it and finishes the
     * activity.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(
                getResources()
                        .getString(
                                R.string.com_back_title));
        builder.setMessage(
                getResources()
                        .getString(
                                R.string.com_back_message));
        builder.setPositiveButton(
                getResources()
                        .getString(
                                R.string.com_back_canel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                getResources()
                        .getString(
                                R.string.com_back_yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        finish();

                    }
                });
        AlertDialog exitConfirmDialog = builder.create();
        exitConfirmDialog.show();
    }

    /**
     * Draws text to a bitmap.
     */
    public Bitmap drawTextBitmap(String text, float textSize, int textColor, Typeface tf) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 100.5f);
        int height = (int) (paint.descent() + baseline + 100.5f);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawText(text, 0, baseline, paint);
        return bitmap;
    }


    /**
     * Draws text over the given bitmap scaled to the text size.
     */
    public Bitmap drawTextOnBitmap(String text, float textSize, int textColor, Typeface tf, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 100.5f);
        int height = (int) (paint.descent() + baseline + 100.5f);

        Bitmap sampleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sampleBitmap);

        bitmap = scaleBitmap(bitmap, width, height);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.drawText(text, 0, baseline, paint);
        return sampleBitmap;
    }

    /**
     * Builds the full-screen text dialog: the control area is half the screen height and the full
     * width, the preview starts with the saved font and color, and the edit field is shown with
     * the background grid. Views are looked up only after show(), because the dialog's content is
     * created when it is first shown.
     */
    public void showTextDialog() {
        textDialog = new AlertDialog.Builder(CollageTemplateActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        textDialog.setView(getLayoutInflater().inflate(R.layout.frag_editor_text, null));
        textDialog.show();
        RelativeLayout rl = (RelativeLayout) textDialog.findViewById(R.id.fg_editor_text_control_rl);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        rl.getLayoutParams().height = dm.heightPixels/2;
        rl.getLayoutParams().width = dm.widthPixels;
        textDialog.show();
        textPreview = (TextView) textDialog.findViewById(R.id.TextviewName);
        colorButton = (ImageView) textDialog.findViewById(R.id.tvcolor);
        textToolButton = (ImageView) textDialog.findViewById(R.id.ivtext);
        fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
        textInput = (EditText) textDialog.findViewById(R.id.edittext);
        textInput.setHintTextColor(Color.WHITE);
        // Reopens with the font picked last time, read from EditorSettings.fontIndex.
        textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[EditorSettings.fontIndex]));
        final LinearLayout editTextLayout = (LinearLayout) textDialog.findViewById(R.id.edittextlayout);
        editTextLayout.setVisibility(View.VISIBLE);
        fontGrid.setVisibility(View.GONE);
        textPreview = (TextView) textDialog.findViewById(R.id.TextviewName);
        textPreview.setHintTextColor(Color.WHITE);
        doneButton = (ImageView) textDialog.findViewById(R.id.action_done);
        cancelTextButton = (ImageView) textDialog.findViewById(R.id.action_cancel);
        fontButton = (ImageView) textDialog.findViewById(R.id.ivfont);
        fontGrid = (GridView) textDialog.findViewById(R.id.gridViewFont);
        backgroundGrid = (GridView) textDialog.findViewById(R.id.gridViewBackground);
        backgroundGrid.setVisibility(View.VISIBLE);
        textPreview.setTextColor(EditorSettings.textColor);
        FontAdapter fontAdapter = new FontAdapter();
        BackgroundAdapter backgroundAdapter=new BackgroundAdapter();
        fontGrid.setAdapter(fontAdapter);
        backgroundGrid.setAdapter(backgroundAdapter);

        fontButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!userEdited) {
                    userEdited = true;
                }
                // The keyboard is hidden before the font grid replaces the text field and
                // background grid.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                backgroundGrid.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.GONE);
                fontGrid.setVisibility(View.VISIBLE);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap textBitmap = null;
                Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[EditorSettings.fontIndex]);
                // Empty text adds nothing. Without a background the text is drawn at size 400;
                // with one, at size 300 over the decoded background resource stretched to fit. The
                // dialog closes in both cases.
                if (textPreview.getText().toString().length() > 0) {
                    Log.e("background", "" + selectedBackgroundId);
                    if (selectedBackgroundId==0) {
                        textBitmap = drawTextBitmap(textPreview.getText().toString(), 400, EditorSettings.textColor, tf);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), selectedBackgroundId);
                        Log.e("background Bitmap", "" + bitmap.toString());
                        textBitmap = drawTextOnBitmap(textPreview.getText().toString(), 300, EditorSettings.textColor, tf, bitmap);
                    }
                    templateView.addTextBitmap(textBitmap);
                }
                if (textPreview.getText().toString().length() > 0) {
                    textDialog.dismiss();
                } else {
                    textDialog.dismiss();
                }
            }
        });
        cancelTextButton.setOnClickListener(new View.OnClickListener() {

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
        // After each edit the preview mirrors the whole field, so the text used on done is always
        // the preview's.
        textInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textPreview.setText(textInput.getText().toString());
            }
        });

        // Switches back from the font grid to the text field and background grid.
        textToolButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fontGrid.setVisibility(View.GONE);
                editTextLayout.setVisibility(View.VISIBLE);
                backgroundGrid.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only the ok button changes anything: it stores the picked color in EditorSettings.textColor,
     * so the next dialog starts with it, and colors the preview text and hint. The change listener
     * and cancel button do nothing.
     */
    private void showColorPicker() {
        ColorPickerBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(EditorSettings.textColor).wheelType(ColorPickerStyle.PickerStyle.FLOWER).density(12).setOnColorChangedListener(new ColorChangeListener() {

                    @Override
                    public void onColorChanged(int selectedColor) {
                    }
                }).setPositiveButton("ok", new ColorConfirmListener() {

                    @Override
                    public void onConfirm(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        EditorSettings.textColor = selectedColor;
                        textPreview.setTextColor(selectedColor);
                        textPreview.setTextColor(selectedColor);
                        textPreview.setHintTextColor(selectedColor);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null)
                                    sb = new StringBuilder("Color List:");
                                // Integer.toHexString of an opaque color, which is negative as an
                                // int, yields all eight digits including alpha: -65536 becomes
                                // "ffff0000", listed as "#FFFF0000".
                                sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                            }
                            if (sb != null)
                                Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).enableEditText(true)
                .setEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    /**
     * Each of the four loaders replaces interstitialAd with a new, not yet loaded ad for a
     * different ad unit id from resources and starts loading it. They differ only in that string
     * resource.
     */
    private void loadFirstInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInterstitial);
    }
    private void loadSecondInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen1));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInterstitial);
    }
    private void loadThirdInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInterstitial);
    }
    private void loadFourthInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen3));
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequestInterstitial);
    }

    /**
     * Receives the result of the asynchronous photo load, with a process dialog shown while it
     * runs.
     */
    class TemplateLoadListener implements ImageLoader.ImageLoadListener {
        @Override
        public void onLoadStart() {
            showProcessDialog();
        }
        @Override
        public void onLoadSuccess(List<Bitmap> bitmaps) {
            Log.e("successs...",bitmaps.size()+":Bitmaps.....");
            // The list is stored as is, and each entry is deep-copied as mutable into
            // originalBitmaps before any edit can change it.
            pageBitmaps = bitmaps;

            originalBitmaps= new ArrayList<>();
            for(int i=0;i<pageBitmaps.size();i++){
                originalBitmaps.add(pageBitmaps.get(i).copy(pageBitmaps.get(i).getConfig(), true));
            }
                // A single photo gets a manager that knows its width and height, when the bitmap
                // has a positive width; several photos already got one in bindViews. The template
                // view is then set up and the template panel opened, and exceptions there are
                // logged.
                if (pageBitmaps != null && pageBitmaps.size() >= 1) {
                if (pageBitmaps.size() == 1) {
                    if(bitmaps.get(0) != null && bitmaps.get(0).getWidth()>0) {
                        templateManager = new TemplateManager(
                                CollageTemplateActivity.this, pageBitmaps.size(),bitmaps.get(0).getWidth(),bitmaps.get(0).getHeight());
                    }else{
                        templateManager = new TemplateManager(
                                CollageTemplateActivity.this, pageBitmaps.size());
                    }
                }

                try{
                    setupTemplateView();
                    toggleTemplatePanel();
                    dismissProcessDialog();
                }catch(Exception e){
                    Log.e("erorererererererer",e.toString());
                }
            } else {
                Toast.makeText(CollageTemplateActivity.this, "Image is not exist!",
                        Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public void onLoadFailed() {
            dismissProcessDialog();
        }
    }

    /**
     * Only the share action is handled; it saves and then opens sharing.
     */
    class TopBarListener implements TemplateTopBar.OnTemplateTopBarListener {

        @Override
        public void onTopBarItemClick(TemplateTopBar.TopBarAction topAction) {
            if (topAction == TemplateTopBar.TopBarAction.TOP_SHARE) {
                saveAndShare();
            }
        }

    }

    class BackButtonListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            confirmExit();
        }

    }

    /**
     * Opens the tapped item's panel, showing an interstitial first when one is loaded. In that
     * case the panel opens only after the ad is closed, and the close handler starts loading a
     * replacement ad. Template and Frame reload with the first loader, Adjust and Sticker with the
     * second, Background and Common with the third, and label with the fourth. With no ad loaded
     * the panel opens at once.
     */
    class BottomBarListener implements ViewTemplateBottomBar.OnTemplateBottomBarItemClickListener {

        @Override
        public void onTemplateBottomBarItemClick(BottomItem item) {
        	if(item==BottomItem.Template){
               
        		if(interstitialAd.isLoaded()){
                	interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadFirstInterstitialAd();
                            toggleTemplatePanel();
                        }
                    });
                	interstitialAd.show();
                }else{
                	toggleTemplatePanel();
                }
        	
            } else if (item == BottomItem.Adjust) {

            	if(interstitialAd.isLoaded()){
                	interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadSecondInterstitialAd();
                            toggleAdjustPanel();
                        }
                    });
                	interstitialAd.show();
                }else{
                	toggleAdjustPanel();
                }
            }

            else if (item == BottomItem.Background) {
            	if(interstitialAd.isLoaded()){
                	interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadThirdInterstitialAd();
                            toggleBackgroundPanel();
                        }
                    });
                	interstitialAd.show();
                }else{
                	toggleBackgroundPanel();
                }
            }

            else if (item == BottomItem.label) {
            	if(interstitialAd.isLoaded()){
                	interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadFourthInterstitialAd();
                            toggleLabelPanel();
                        }
                    });
                	interstitialAd.show();
                }else{
                	toggleLabelPanel();
                }
            }

            else if (item == BottomItem.Frame) {
            	if(interstitialAd.isLoaded()){
                	interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadFirstInterstitialAd();
                            toggleFramePanel();
                        }
                    });
                	interstitialAd.show();
                }else{
                	toggleFramePanel();
                }
            	
            }else if (item == BottomItem.Sticker) {
                if(interstitialAd.isLoaded()){
                	interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadSecondInterstitialAd();
                            toggleStickerPanel();
                        }
                    });
                	interstitialAd.show();
                }else{
                	toggleStickerPanel();
                }
            }
            else if (item == BottomItem.Common) {
            	if(interstitialAd.isLoaded()){
                	interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadThirdInterstitialAd();
                            toggleCommonPanel();
                        }
                    });
                	interstitialAd.show();
                }else{
                	toggleCommonPanel();
                }
            }
        }
    }
}
