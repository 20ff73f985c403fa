/*
 * Shows one image full screen from a URL extra and closes on tap. When the URL is missing,
 * setupActivity finishes at once. Otherwise it converts the URL with BitmapUtils.toFileUri and
 * adds an ImageContainer filling image_container, with no load listener.
 */
package melon.android.ui.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import melon.android.R;
import melon.android.ui.base.BaseMobileActivity;

import utils.BitmapUtils;
import utils.preview.ImageContainer;

public class ImageActivity extends BaseMobileActivity {
    public static String EXTRA_URL_KEY = "EXTRA_URL";
    private String imageUrl;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(EXTRA_URL_KEY, url);
        context.startActivity(intent);
    }

    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image);

        imageUrl = getIntent().getStringExtra(EXTRA_URL_KEY);
        // Returns right after finish so no view is built for a missing URL.
        if (imageUrl == null)
        {
            finish();
            return;
        }

        ImageContainer container = new ImageContainer(this, BitmapUtils.toFileUri(imageUrl), null);
        RelativeLayout parent = findViewById(R.id.image_container);
        parent.addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
