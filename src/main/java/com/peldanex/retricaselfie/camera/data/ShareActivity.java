/*
 * Shows one saved picture above a Share button and hands it to other apps through a chooser.
 * onCreate picks the image uri, decodes it through loadBitmap and falls back to the shared result
 * bitmap when decoding gives nothing. The share listener reads the uri chosen in onCreate. The
 * whole layout is built in code.
 */
package com.peldanex.retricaselfie.camera.data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.InputStream;

import unnamed.EditorSettings;

/**
 * Shows the collage just saved and shares it. The picture is the "uri" extra when the screen
 * passes one, else the file at EditorSettings.savedPath; when neither can be read, the bitmap in
 * EditorSettings.resultBitmap is shown.
 */
public class ShareActivity extends Activity {
    /**
     * Set only in onCreate and read later by the share listener; stays null when neither the extra
     * nor savedPath is present.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uriString = getIntent().getStringExtra("uri");
        // The extra wins: when both are present, savedPath is ignored.
        if (uriString != null) {
            imageUri = Uri.parse(uriString);
        } else if (EditorSettings.savedPath != null) {
            imageUri = Uri.fromFile(new File(EditorSettings.savedPath));
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Without a uri loadBitmap is skipped, so the fallback below covers both a missing uri and
        // a failed decode.
        Bitmap bitmap = imageUri != null ? loadBitmap(imageUri) : null;
        if (bitmap == null) {
            bitmap = EditorSettings.resultBitmap;
        }
        imageView.setImageBitmap(bitmap);
        // Height 0 with weight 1 gives the image all the height the button leaves.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button shareButton = new Button(this);
        shareButton.setText("Share");
        // With no uri there is nothing to put in EXTRA_STREAM, so sharing stays disabled even
        // while the fallback bitmap is shown.
        shareButton.setEnabled(imageUri != null);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                // The type is always image/jpeg, whatever the uri holds.
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
        layout.addView(shareButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(layout);
    }

    /** Decodes the picture behind uri; null when it cannot be read. */
    private Bitmap loadBitmap(Uri uri) {
        try {
            // Reading through the content resolver handles both file: uris built from savedPath
            // and content: uris passed as the extra.
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                // decodeStream gives null for data it cannot decode, which onCreate treats like an
                // unreadable uri.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or a refused permission, becomes null so
            // onCreate can fall back.
            return null;
        }
    }
}
