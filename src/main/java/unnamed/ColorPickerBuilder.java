package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Builds the colour picker dialog: rings of colour swatches around a centre that shows the chosen
 * colour, an optional hex field, and OK / cancel buttons. A tap on a swatch or a valid
 * #RRGGBB / #AARRGGBB in the field chooses that colour.
 */
public class ColorPickerBuilder {
    private final Context context;
    private String title;
    private int initialColor = Color.WHITE;
    private int density = 12;
    private ColorChangeListener changeListener;
    private String positiveText;
    private ColorConfirmListener confirmListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean editTextEnabled;
    private int editTextColor = Color.BLACK;

    private ColorPickerBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerBuilder initialColor(int color) {
        initialColor = color;
        return this;
    }

    /** The swatch layout. FLOWER is the only style there is, so the dialog always draws it. */
    public ColorPickerBuilder wheelType(ColorPickerStyle.PickerStyle style) {
        return this;
    }

    /** Number of swatches in each ring. */
    public ColorPickerBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerBuilder setOnColorChangedListener(ColorChangeListener listener) {
        changeListener = listener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, ColorConfirmListener listener) {
        positiveText = text;
        confirmListener = listener;
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Shows a field with the chosen colour's hex value, where a colour can also be typed. */
    public ColorPickerBuilder enableEditText(boolean enable) {
        editTextEnabled = enable;
        return this;
    }

    public ColorPickerBuilder setEditTextColor(int color) {
        editTextColor = color;
        return this;
    }

    public AlertDialog build() {
        final float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        layout.setPadding(pad, pad, pad, pad);

        final FlowerView flowerView = new FlowerView(context, density, initialColor);
        // The weight lets the swatches shrink on a short screen, so the hex field keeps its height.
        layout.addView(flowerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        if (editTextEnabled) {
            final EditText editText = new EditText(context);
            editText.setSingleLine(true);
            editText.setTextColor(editTextColor);
            editText.setText(toHex(initialColor));
            layout.addView(editText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            flowerView.hexField = editText;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (flowerView.settingText) {
                        return;
                    }
                    String text = s.toString().trim();
                    if (text.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
                        flowerView.choose(Color.parseColor(text), false);
                    }
                }
            });
        }
        flowerView.changeListener = changeListener;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(layout);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmListener.onConfirm(dialog, flowerView.selectedColor, flowerView.getAllColors());
            }
        });
        builder.setNegativeButton(negativeText, negativeListener);
        return builder.create();
    }

    /** The colour as #AARRGGBB. */
    private static String toHex(int color) {
        return String.format("#%08X", color);
    }

    /**
     * The FLOWER layout: a centre circle filled with the chosen colour, a ring of greys from
     * white to black around it, then rings of hues from pale to full and a darker outer ring.
     * Each ring holds density swatches; every other ring is turned by half a step.
     */
    private static class FlowerView extends View {
        /** Saturation and value of each hue ring, inside out. */
        private static final float[][] HUE_RINGS = {{0.3f, 1f}, {0.6f, 1f}, {1f, 1f}, {1f, 0.6f}};
        private static final int RINGS = HUE_RINGS.length + 1;

        private final int density;
        private final int[][] colors;
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int selectedColor;
        ColorChangeListener changeListener;
        EditText hexField;
        /** True while the hex field is written from here, so its watcher ignores the change. */
        boolean settingText;

        FlowerView(Context context, int density, int initialColor) {
            super(context);
            this.density = density;
            selectedColor = initialColor;
            colors = new int[RINGS][density];
            for (int i = 0; i < density; i++) {
                int grey = Math.round(255f * (density - 1 - i) / Math.max(1, density - 1));
                colors[0][i] = Color.rgb(grey, grey, grey);
                float hue = 360f * i / density;
                for (int r = 0; r < HUE_RINGS.length; r++) {
                    colors[r + 1][i] = Color.HSVToColor(new float[]{hue, HUE_RINGS[r][0], HUE_RINGS[r][1]});
                }
            }
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        /** Every swatch colour, ring by ring from the inside. */
        Integer[] getAllColors() {
            Integer[] all = new Integer[RINGS * density];
            for (int r = 0; r < RINGS; r++) {
                for (int i = 0; i < density; i++) {
                    all[r * density + i] = colors[r][i];
                }
            }
            return all;
        }

        void choose(int color, boolean updateText) {
            selectedColor = color;
            if (updateText && hexField != null) {
                settingText = true;
                hexField.setText(toHex(color));
                settingText = false;
            }
            changeListener.onColorChanged(color);
            invalidate();
        }

        /** As wide as offered, and square up to 220 dp. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int max = (int) (220 * getResources().getDisplayMetrics().density);
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? max : MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, Math.min(width, max));
        }

        /** Distance between rings, from the view's size. */
        private float step() {
            return Math.min(getWidth(), getHeight()) / 2f / (RINGS + 1);
        }

        private float swatchRadius(int ring) {
            float distance = step() * (ring + 1.5f);
            return Math.min(step() * 0.45f, (float) (Math.PI * distance / density) * 0.9f);
        }

        /** Swatch centre: out[0] x, out[1] y. */
        private void swatchCenter(int ring, int index, float[] out) {
            double angle = 2 * Math.PI * (index + (ring % 2) * 0.5) / density - Math.PI / 2;
            float distance = step() * (ring + 1.5f);
            out[0] = getWidth() / 2f + (float) (distance * Math.cos(angle));
            out[1] = getHeight() / 2f + (float) (distance * Math.sin(angle));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float[] center = new float[2];
            fillPaint.setColor(selectedColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, step() * 0.8f, fillPaint);
            for (int r = 0; r < RINGS; r++) {
                float radius = swatchRadius(r);
                for (int i = 0; i < density; i++) {
                    swatchCenter(r, i, center);
                    fillPaint.setColor(colors[r][i]);
                    canvas.drawCircle(center[0], center[1], radius, fillPaint);
                    if (colors[r][i] == selectedColor) {
                        // Black around light swatches, white around dark ones.
                        int light = (Color.red(selectedColor) * 299 + Color.green(selectedColor) * 587
                                + Color.blue(selectedColor) * 114) / 1000;
                        markPaint.setColor(light > 128 ? Color.BLACK : Color.WHITE);
                        canvas.drawCircle(center[0], center[1], radius, markPaint);
                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                float[] center = new float[2];
                for (int r = 0; r < RINGS; r++) {
                    float radius = swatchRadius(r);
                    for (int i = 0; i < density; i++) {
                        swatchCenter(r, i, center);
                        float dx = event.getX() - center[0];
                        float dy = event.getY() - center[1];
                        if (dx * dx + dy * dy <= radius * radius) {
                            choose(colors[r][i], true);
                            return true;
                        }
                    }
                }
            }
            return true;
        }
    }
}
