/*
 * Grid of one album's image paths where the user picks images and the adapter's selection is
 * returned. The title, limit, paths and prior selection come from extras. ImageListAdapter reports
 * count changes, which set the complete button's enabled state and label. Complete ends with
 * RESULT_OK and back with RESULT_CANCELED, and both carry the selection under
 * common.def.unique.key.
 */
package melon.android.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;

import melon.android.R;
import melon.android.ui.album.adapter.ImageListAdapter;
import melon.android.ui.base.BaseMobileActivity;

public class ImageBrowseActivity extends BaseMobileActivity implements AdapterView.OnItemClickListener {
    private Button completeButton;
    private GridView gridView = null;
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> selectedImages = new ArrayList<String>();

    private ImageListAdapter adapter = null;

    /**
     * Integer.MIN_VALUE means no limit was passed; the button then uses the label without a
     * maximum.
     */
    private int maxImages = Integer.MIN_VALUE;


    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_list);

        String title = getIntent().getStringExtra("extra_title");

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        if (getIntent().hasExtra("extra_max_images")) {
            maxImages = getIntent().getIntExtra("extra_max_images", Integer.MIN_VALUE);
        }

        initViews();

        // Paths and prior selection are read only when extra_images is present. The selection
        // extra must then be present too, since its size is read just below.
        if (getIntent().hasExtra("extra_images")) {
            images = getIntent().getStringArrayListExtra("extra_images");
            selectedImages = getIntent().getStringArrayListExtra("extra_selected_images");
            showImages(images, selectedImages);
        }
        // Sets the button before any selection change is reported.
        updateCompleteButton(selectedImages.size());
    }

    private void initViews() {
        gridView = findViewById(R.id.images_gv);
        completeButton = findViewById(R.id.button_complete);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(RESULT_OK);
            }
        });

        findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(RESULT_CANCELED);
            }
        });
    }

    /**
     * Counts at or below zero disable the button and show 0. For example, count 3 with maxImages 9
     * passes 3 and 9 to complete_button_text_with_max.
     */
    private void updateCompleteButton(int count) {
        if (count <= 0) {
            completeButton.setEnabled(false);
            count = 0;
        } else {
            completeButton.setEnabled(true);
        }
        if (maxImages != Integer.MIN_VALUE) {
            completeButton.setText(getString(R.string.complete_button_text_with_max, count, maxImages));
        } else {
            completeButton.setText(getString(R.string.complete_button_text, count));
        }
    }

    /**
     * Both exits carry the adapter's current selection, whatever the result code.
     */
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("common.def.unique.key", adapter.getSelected());
        setResult(resultCode, intent);
        finish();
    }

    private void showImages(ArrayList<String> images, ArrayList<String> selectedImages)
    {
        // The adapter receives the limit along with the listener that updates the button.
        adapter = new ImageListAdapter(this, images, selectedImages, new ImageListAdapter.OnSelectionChangeListener() {
            @Override
            public void onCountChanged(int count) {
                updateCompleteButton(count);
            }
        }, maxImages);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Item clicks are received but do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
