/*
 * Shows a two-item chooser. The camera item creates a named file under the public Pictures folder
 * and asks the camera app to write there; the gallery item opens the image picker. The owning
 * fragment must pass its onActivityResult call on to this object, together with the ImageView to
 * fill, and that call resolves the file path. The path list is static, so every instance shares
 * it, and this class only ever adds to it.
 */
package com.obnedor.com.smalution.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user take a photo or choose one from the gallery for a fragment's form. Each picked
 * file's path is added to sFilePaths, which the form's save sends.
 */
public class PickImageByCameraOrGallery {
    private static final int CAMERA_REQUEST = 101;
    private static final int GALLERY_REQUEST = 102;
    public static ArrayList<String> sFilePaths = new ArrayList<>();
    private final Fragment fragment;
    /**
     * Set when the camera is chosen and read when its result arrives; the camera path comes from
     * this field, not from the returned intent.
     */
    private File cameraFile;

    public PickImageByCameraOrGallery(Fragment fragment) {
        this.fragment = fragment;
    }

    public void pickImage() {
        new AlertDialog.Builder(fragment.getActivity()).setTitle("Select Photo")
                .setItems(new CharSequence[]{"Take Photo", "Choose from Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            dir.mkdirs();
                            // The millisecond clock in the name keeps each shot in its own file.
                            cameraFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                            fragment.startActivityForResult(intent, CAMERA_REQUEST);
                        } else {
                            fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
                        }
                    }
                }).show();
    }

    /** Keeps the picked file: adds its path to sFilePaths, shows it and tags the view with it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageView imageView) {
        // A cancelled pick records nothing and leaves the view as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == CAMERA_REQUEST) {
            path = cameraFile.getAbsolutePath();
        } else if (requestCode == GALLERY_REQUEST && data != null && data.getData() != null) {
            path = pathOf(data.getData());
        }
        if (path == null) {
            return;
        }
        sFilePaths.add(path);
        // The file is decoded at full size into the view.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        imageView.setTag(path);
    }

    private String pathOf(Uri uri) {
        // A file URI already holds the path. Any other URI is looked up through the content
        // resolver's DATA column, which gives null when there is no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = fragment.getActivity().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
