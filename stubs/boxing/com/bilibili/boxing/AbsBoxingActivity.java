/*
 * Stand-in for the image picker library boxing (com.bilibili.boxing), which is not served: a small
 * working replacement with only the members the app calls. Base of the app's picker Activity: gives
 * it the config it was started with and returns the picked media to the caller.
 */
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBoxingActivity extends AppCompatActivity {

    public BoxingConfig getBoxingConfig() {
        BoxingConfig config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
        return config != null ? config : new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
    }

    /** Ends the picker: RESULT_OK with the media, or RESULT_CANCELED when none was picked. */
    public void onFinish(List<BaseMedia> medias) {
        if (medias == null || medias.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(Boxing.EXTRA_SELECTED_MEDIA, new ArrayList<>(medias));
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }
}
