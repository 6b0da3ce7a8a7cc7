/*
 * Shows a picture prepared earlier, held in a static field of FrameListClass, inside a square
 * canvas and saves that canvas as an image. The editor panels reach canvasLayout and pictureView
 * through the public fields, so the colour, the filter and the stickers all live on the canvas
 * views. Saving draws the canvas as it is laid out on screen into a bitmap, writes it as a JPEG,
 * asks the media scanner to index it and hands the path to LastActivityClass.
 */
package com.ellador.coffeecupphotomaker.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellador.coffeecupphotomaker.R;
import com.ellador.coffeecupphotomaker.editimage.view.SquareFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows FrameListClass.trimmedBitmap on a square canvas under the filter, sticker and colour
 * panels, and saves the canvas as a JPEG into the app's album folder.
 */
public class EditImageActivity extends AppCompatActivity {
    /**
     * Public so the editor panels can cast the host activity and change these views directly.
     */
    public SquareFrameLayout canvasLayout;
    public ImageView pictureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_image_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        canvasLayout = findViewById(R.id.canvas);
        pictureView = findViewById(R.id.picture);
        pictureView.setImageBitmap(FrameListClass.trimmedBitmap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.menu_save) {
            saveImage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes <external storage>/<app_name>/IMG_<time>.jpg, has it scanned and opens the share
     * screen with it.
     */
    private void saveImage() {
        // The bitmap takes the canvas's current on-screen size, so the output resolution follows
        // the canvas layout rather than the source picture.
        Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvasLayout.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator
                + getString(R.string.app_name));
        // The result is not checked: if the folder can't be made, opening the file below throws an
        // IOException and the catch reports it.
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        Intent intent = new Intent(this, LastActivityClass.class);
        // The receiving screen must read the path under this same key.
        intent.putExtra("extra_output", file.getPath());
        startActivity(intent);
    }
}
