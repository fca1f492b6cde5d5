package com.garromex.www.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garromex.www.util.StorageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * An EditText holding text and pictures. Each inserted picture is its path in the text, on a line
 * of its own, covered by an ImageSpan that shows the picture and keeps the path as its source.
 */
public class PictureAndTextEditorView extends EditText {

    public PictureAndTextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The content in order: text segments and picture paths, e.g. [a, /x/b.jpg, c]. The line
     * breaks that insertBitmap puts around a picture are left out, and so are empty segments.
     */
    public List<String> getmContentList() {
        final Editable text = getText();
        List<String> contentList = new ArrayList<>();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        int position = 0;
        boolean afterPicture = false;
        for (ImageSpan span : spans) {
            int start = text.getSpanStart(span);
            if (span.getSource() == null || start < position) {
                continue;
            }
            addText(contentList, text.subSequence(position, start).toString(), afterPicture, true);
            contentList.add(span.getSource());
            position = text.getSpanEnd(span);
            afterPicture = true;
        }
        addText(contentList, text.subSequence(position, text.length()).toString(), afterPicture, false);
        return contentList;
    }

    private static void addText(List<String> contentList, String segment, boolean afterPicture,
                                boolean beforePicture) {
        if (afterPicture && segment.startsWith("\n")) {
            segment = segment.substring(1);
        }
        if (beforePicture && segment.endsWith("\n")) {
            segment = segment.substring(0, segment.length() - 1);
        }
        if (segment.length() > 0) {
            contentList.add(segment);
        }
    }

    /**
     * Inserts the picture at the cursor (replacing any selection) on a line of its own, shown
     * scaled down to the width of the view.
     */
    public void insertBitmap(String imagePath) {
        Editable text = getText();
        int start = Math.max(Math.min(getSelectionStart(), getSelectionEnd()), 0);
        int end = Math.max(Math.max(getSelectionStart(), getSelectionEnd()), 0);
        SpannableStringBuilder insert = new SpannableStringBuilder();
        if (start > 0 && text.charAt(start - 1) != '\n') {
            insert.append('\n');
        }
        int spanStart = insert.length();
        insert.append(imagePath);
        insert.setSpan(new ImageSpan(loadDrawable(imagePath), imagePath), spanStart, insert.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        insert.append('\n');
        text.replace(start, end, insert);
        setSelection(Math.min(start + insert.length(), text.length()));
    }

    /**
     * Decodes the picture sampled down near the available width, then sizes it to fit that width.
     * A picture that cannot be decoded shows as a grey box.
     */
    private Drawable loadDrawable(String imagePath) {
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth <= 0) {
            maxWidth = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        }
        maxWidth = Math.max(maxWidth, 1);
        Bitmap bitmap = StorageUtils.decodeSampled(imagePath, maxWidth, Integer.MAX_VALUE);

        Drawable drawable;
        int width;
        int height;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            drawable = new BitmapDrawable(getResources(), bitmap);
            width = Math.min(bitmap.getWidth(), maxWidth);
            height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        } else {
            drawable = new ColorDrawable(Color.LTGRAY);
            width = maxWidth;
            height = Math.max(1, maxWidth / 2);
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
