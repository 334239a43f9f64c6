/*
 * Stand-in for the oliveapp liveness/ID-card sample code (not served by any registry): what the
 * stand-in capture screens share. They stand for a camera and a face/ID-card recogniser, which
 * this build does not have: each is a plain screen with a short explanation, fields for what the
 * recogniser would read, and a 完成 button; pictures are generated solid placeholders.
 */
package com.oliveapp.liveness.sample;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.regex.Pattern;

public final class SampleScreens {

    /**
     * A second-generation ID number (17 digits and a digit or X) or a first-generation one (15 digits).
     */
    private static final Pattern IDCARD_NO = Pattern.compile("^(\\d{17}[\\dX]|\\d{15})$");

    private SampleScreens() {
    }

    /**
     * Sets the activity's content to a titled column with the explanation and returns the column,
     * to which the screen adds its fields and buttons.
     */
    public static LinearLayout setContent(Activity activity, String title, String explanation) {
        int pad = dp(activity, 16);
        ScrollView scroll = new ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        scroll.addView(column, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(20);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        column.addView(titleView);

        TextView explanationView = new TextView(activity);
        explanationView.setText(explanation);
        explanationView.setTextColor(0xFF999999);
        explanationView.setPadding(0, pad / 2, 0, pad);
        column.addView(explanationView);

        activity.setTitle(title);
        activity.setContentView(scroll);
        return column;
    }

    public static EditText addField(LinearLayout column, String hint, boolean idcardNo) {
        EditText field = new EditText(column.getContext());
        field.setHint(hint);
        field.setSingleLine(true);
        if (idcardNo) {
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
        column.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    public static Button addButton(LinearLayout column, String text) {
        Button button = new Button(column.getContext());
        button.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(column.getContext(), 8);
        column.addView(button, params);
        return button;
    }

    /**
     * The typed ID number in the form a recogniser reads it (trimmed, X upper-case), or null when it
     * is not a well-formed ID number.
     */
    public static String readIdcardNo(EditText field) {
        String text = field.getText().toString().trim().toUpperCase();
        return IDCARD_NO.matcher(text).matches() ? text : null;
    }

    /**
     * A JPEG of the given size in one colour, with a short label in its middle: the picture the
     * camera would have taken.
     */
    public static byte[] placeholderJpeg(int width, int height, int color, String label) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 10f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, width / 2f, height / 2f, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
