/*
 * Lets the user trace a freehand outline over a picked image and then masks the image with that
 * outline. onImagePicked decodes the camera or gallery file into sourceBitmap. resetCanvas copies
 * that image into a fresh resultBitmap, which the ImageView shows and which canvas draws into.
 * onTouchEvent maps each touch onto bitmap pixels, draws the trace in green on that canvas and
 * builds strokePath; when the finger lifts, applyCropMask paints outside the closed path. Touch
 * handling does nothing until resetCanvas has run, and each new image or reset drops any earlier
 * trace.
 */
package com.evdenia.sections.photoeditor.bgeraser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.activity.result.ActivityResult;
import com.google.android.content.AppServices;
import com.google.android.content.BaseEditorActivity;
import com.google.android.content.ImagePicker;
import com.evdenia.mehdidesigns.R;

import java.io.File;

public class FreehandCropActivity extends BaseEditorActivity implements View.OnClickListener {

    @BindView(R.id.ImageView_mainContainer)
    ImageView ImageView_mainContainer;

    @BindView(R.id.LinearLayout_btnRotate)
    LinearLayout LinearLayout_btnRotate;

    @BindView(R.id.LinearLayout_btnReset)
    LinearLayout LinearLayout_btnReset;

    @BindView(R.id.LinearLayout_btnCancel)
    LinearLayout LinearLayout_btnCancel;

    @BindView(R.id.LinearLayout_btnDone)
    LinearLayout LinearLayout_btnDone;

    /**
     * sourceBitmap holds the decoded image and is never drawn into; resultBitmap is the editable
     * copy that canvas draws on and the ImageView displays.
     */
    Bitmap sourceBitmap, resultBitmap;
    Canvas canvas;
    Paint paint;
    Matrix matrix;
    /**
     * Outline of the current trace in bitmap pixel coordinates; a new one is created on each
     * ACTION_DOWN.
     */
    private Path strokePath;

    private final String tag = getClass().getSimpleName();
    /**
     * Runs once per trace, on finger lift, after the final segment is added. Closing the path
     * joins the last point back to the first, so the outline encloses an area even when the finger
     * stops away from where it started. With the inverse fill, the black paint covers the area
     * outside that shape rather than inside it. The second draw uses DST_IN, which keeps the
     * destination pixels scaled by the alpha of resultBitmap drawn at the origin.
     */
    private void applyCropMask()
    {
        strokePath.close();
        strokePath.setFillType(Path.FillType.INVERSE_WINDING);//CONSIDERS DRAWING INVERSE TO PATH
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        canvas.drawPath(strokePath, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(resultBitmap, 0, 0, p);
    }

    private void setClickListeners() {
        LinearLayout_btnRotate.setOnClickListener(this);
        LinearLayout_btnReset.setOnClickListener(this);
        LinearLayout_btnCancel.setOnClickListener(this);
        LinearLayout_btnDone.setOnClickListener(this);
    }
    /**
     * Rebuilds the editable copy from sourceBitmap, so any trace or mask drawn so far is lost;
     * sourceBitmap must be non-null here.
     */
    private void resetCanvas()
    {
        //copy bitmap data from sourceBitmap to resultBitmap
        // Same size and config as the source, so bitmap pixels map one to one onto the source
        // image.
        resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        canvas = new Canvas(resultBitmap);

        // onTouchEvent also uses this paint for the trace segments. The width of 5 is in bitmap
        // pixels, so the line looks thinner or thicker on screen depending on how the image is
        // scaled.
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(5);



        // Identity matrix, so the source is copied at the origin with no scaling.
        matrix = new Matrix();
        canvas.drawBitmap(sourceBitmap, matrix, paint);

        // Setting the new bitmap swaps the displayed image; later drawing into the same bitmap
        // only needs invalidate on the view.
        ImageView_mainContainer.setImageBitmap(resultBitmap);
    }


    @Override
    public int getAdContainerId() {
        return -1;
    }

    @Override
    public String getScreenTitle() {
        return "Freehand Crop";
    }

    @Override
    public void onImagePicked(ActivityResult response, File file, ImagePicker.Source pickerSource) {

        // BitmapFactory returns null for a file it cannot decode, and resetCanvas then throws; the
        // exception is logged, canvas keeps its previous value and hasImage reports false.
        try {
            // Only camera and gallery sources load an image; any other source is ignored, and so
            // is a missing file.
            switch (pickerSource) {
                case SOURCE_CAMERA:
                case SOURCE_GALLERY:
                    if (file != null && file.exists()) {
                        sourceBitmap = BitmapFactory.decodeFile(file.getPath());
                        resetCanvas();
                    }
                    break;
            }

        } catch (Exception ex) {
            AppServices.getInstance().getLogger().error(tag, "Error=" + ex.getMessage());
        }
    }

    @Override
    public boolean hasImage() {
        return this.sourceBitmap !=null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The view bound as the rotate button opens the image picker with request code 2; only
            // ids that have a case here respond to clicks.
            case R.id.LinearLayout_btnRotate:
                pickImage(2, "Pick Image");
                break;
            // Reset does nothing until an image has loaded, because resetCanvas reads
            // sourceBitmap.
            case R.id.LinearLayout_btnReset:
                if (hasImage())
                    resetCanvas();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freehand_crop);
        ButterKnife.bind(this);


        setClickListeners();
    }

    /**
     * Traces using the activity's own touch events, which arrive only for touches that no child
     * view consumes; every event is also passed on to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Nothing is traced until an image has been drawn on the canvas.
        if (canvas == null)
            return super.onTouchEvent(event);
        int action = event.getAction();
        //raw screen coordinates of the touch, mapped onto the shown bitmap's pixels
        float[] touch = {event.getRawX(), event.getRawY()};
        // preTranslate applies the shift before the inverted image matrix, so the raw point first
        // becomes view-local and then becomes bitmap pixels. For example, with the view at screen
        // (0, 200) and an image matrix that scales by 0.5, a touch at (100, 300) becomes (100,
        // 100) in the view and (200, 200) in the bitmap.
        int[] origin = new int[2];
        ImageView_mainContainer.getLocationOnScreen(origin);
        Matrix screenToBitmap = new Matrix();
        ImageView_mainContainer.getImageMatrix().invert(screenToBitmap);
        screenToBitmap.preTranslate(-origin[0], -origin[1]);
        screenToBitmap.mapPoints(touch);
        float touchX = touch[0];
        float touchY = touch[1];
        switch (action)
        {
            // A new press starts a fresh path at the touch point; nothing is drawn until the
            // finger moves.
            case MotionEvent.ACTION_DOWN:

                prevX = touchX;
                prevY = touchY;
                strokePath = new Path();
                strokePath.moveTo(prevX, prevY);
                break;
            // Each move draws one segment from the previous point, adds it to the path and
            // advances the previous point, so the segments join end to end.
            case MotionEvent.ACTION_MOVE:

                curX = touchX;
                curY = touchY;
                canvas.drawLine(prevX, prevY, curX, curY, paint);
                strokePath.lineTo(curX, curY);
                ImageView_mainContainer.invalidate();
                prevX = curX;
                prevY = curY;
                break;
            // Lifting the finger adds the last segment and then masks the bitmap with the finished
            // outline.
            case MotionEvent.ACTION_UP:
                curX = touchX;
                curY = touchY;
                canvas.drawLine(prevX, prevY, curX, curY, paint);
                strokePath.lineTo(curX, curY);
                ImageView_mainContainer.invalidate();
                applyCropMask();
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Previous and current touch points in bitmap pixels, kept across events so each segment
     * starts where the last one ended.
     */
    float prevX = 0, prevY = 0, curX = 0, curY = 0;

}
