package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity: a plain Activity (the engine is not part of this build).
 */
public class UnityPlayerActivity extends Activity {
}
