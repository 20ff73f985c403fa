/*
 * First step of image picking: lists the albums found on the device and opens ImageBrowseActivity
 * for the chosen one. loadGroups shows the loading state, asks for storage access when needed and
 * runs ImageGroupLoadTask on TaskExecutor; its callback fills the grid or shows a failure. The
 * chosen album's paths, the current selection and the limit go to ImageBrowseActivity under
 * request code 2. An OK result is passed straight up to this screen's caller, while a cancel keeps
 * the returned selection for the next album.
 */
package melon.android.ui.album;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

import melon.android.R;
import melon.android.ui.album.adapter.AlbumGroupAdapter;
import melon.android.ui.base.BaseMobileActivity;

import ui.widget.LoadingLayout;

import utils.task.ImageGroupLoadTask;
import utils.task.TaskCallback;
import utils.task.TaskExecutor;
import utils.model.ablum.ImageGroup;

public class PhotoGroupActivity extends BaseMobileActivity implements AdapterView.OnItemClickListener {
    private LoadingLayout loadingLayout = null;
    private GridView gridView = null;

    private AlbumGroupAdapter groupAdapter = null;
    /**
     * Integer.MIN_VALUE means no limit; it is forwarded unchanged to the browse screen.
     */
    private int maxImages = Integer.MIN_VALUE;
    /**
     * Selection carried across albums, so picks made in one album are still there when another is
     * opened.
     */
    private ArrayList<String> selectedImages = new ArrayList<String>();
    private ImageGroupLoadTask loadTask = null;


    @Override
    protected void setupActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_group);

        ((TextView)findViewById(R.id.mTitle)).setText("选择相册");

        // A missing extra keeps the empty list, so there is always a list to forward.
        ArrayList<String> selectedImages = getIntent().getStringArrayListExtra("extra_selected_images");
        if (selectedImages != null)
        {
            this.selectedImages = selectedImages;
        }

        if (getIntent().hasExtra("extra_max_images")) {
            maxImages = getIntent().getIntExtra("extra_max_images", Integer.MIN_VALUE);
        }

        findViewById(R.id.mBackButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViews();
        loadGroups();
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        gridView = findViewById(R.id.images_gv);
    }

    private void loadGroups() {
        loadingLayout.showLoading(true);
        // Asks for storage access if it is not granted. The load below starts whatever the answer,
        // and runs again once access is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Request code 105 is the one onRequestPermissionsResult checks before loading again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    105);
        }

        // While a task is still running, a second call, such as the one after access is granted,
        // starts no new load; the loading state set above stays on.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            return;
        }

        // Hides loading first, then shows groups only for a successful ArrayList result; any other
        // outcome shows the failure message. The cast takes the list's items to be ImageGroup.
        loadTask = new ImageGroupLoadTask(this, new TaskCallback() {
            @Override
            public void onResult(boolean status, String message, Object result) {
                loadingLayout.showLoading(false);
                if (status && result != null && result instanceof ArrayList) {
                    showGroups((ArrayList<ImageGroup>) result);
                } else {
                    loadingLayout.showFailed(getString(R.string.loaded_fail));
                }
            }
        });
        TaskExecutor.execute(loadTask, new Void[0]);
    }

    /**
     * A null or empty list shows the empty message; the adapter is still set afterwards.
     */
    private void showGroups(ArrayList<ImageGroup> groups) {
        if (groups == null || groups.size() == 0) {
            loadingLayout.showEmpty(getString(R.string.no_images));
        }
        groupAdapter = new AlbumGroupAdapter(this, groups);
        gridView.setAdapter(groupAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions with no album are ignored.
        ImageGroup album = groupAdapter.getAlbum(position);
        if (album == null) {
            return;
        }

        ArrayList<String> images = album.getImagePaths();

        Intent intent = new Intent(this, ImageBrowseActivity.class);
        intent.putExtra("extra_title", album.getDirName());
        intent.putStringArrayListExtra("extra_images", images);
        intent.putStringArrayListExtra("extra_selected_images", selectedImages);
        intent.putStringArrayListExtra("extra_selected_images", selectedImages);
        intent.putExtra("extra_max_images", maxImages);
        // Request code 2 is matched in onActivityResult.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads again only when the first result for request 105 is a grant.
        if (requestCode == 105 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadGroups();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored. OK forwards the whole intent, with the selection under
        // common.def.unique.key, to this screen's caller and closes. Cancel adopts the returned
        // selection so the next album opens with it.
        if (requestCode == 2 && data != null)
        {
            if (resultCode == RESULT_OK)
            {
                setResult(resultCode, data);
                finish();
            }
            else if (resultCode == RESULT_CANCELED)
            {
                selectedImages = data.getStringArrayListExtra("common.def.unique.key");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
