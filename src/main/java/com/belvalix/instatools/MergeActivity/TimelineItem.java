package com.belvalix.instatools.MergeActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.EditText;

import i.a.i_2;

import java.io.File;

/**
 * One picked video of the merger: its display name, shown in the field, and its uri.
 */
@SuppressLint("AppCompatCustomView")
public class TimelineItem extends EditText {
    private String mediaFileName;
    private i_2 mediaUri;

    public TimelineItem(Context context) {
        super(context);
    }

    public TimelineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
        refresh();
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public void setMediaUri(i_2 mediaUri) {
        this.mediaUri = mediaUri;
    }

    public i_2 getUri() {
        return mediaUri;
    }

    /**
     * Whether the user may type another name into the field.
     */
    public void setEditable(boolean editable) {
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setCursorVisible(editable);
    }

    public void refresh() {
        setText(mediaFileName);
    }

    /**
     * Takes the name in the field, without its extension, as the name that output files are
     * named after.
     */
    public void prepareForOutput() {
        String name = getText().toString();
        int dot = name.lastIndexOf('.');
        mediaFileName = dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The path of a new file name_suffix.mp4 in InstaTools/Merges under external storage, made
     * when needed; a number follows the suffix when that file exists already.
     */
    public String buildOutputPath(String name, String suffix) {
        File dir = new File(Environment.getExternalStorageDirectory() + "/InstaTools/Merges");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + "_" + suffix + ".mp4");
        int fileNumber = 0;
        while (file.exists()) {
            fileNumber++;
            file = new File(dir, name + "_" + suffix + fileNumber + ".mp4");
        }
        return file.getAbsolutePath();
    }
}
