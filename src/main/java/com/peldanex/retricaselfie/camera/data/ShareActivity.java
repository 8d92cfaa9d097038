package com.peldanex.retricaselfie.camera.data;

import android.app.Activity;

// TODO skeleton
public class ShareActivity extends Activity {
}
