package mabbas007.tagsedittext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TagsEditText widget, which no package registry serves: a plain EditText that
 * holds its tags as text, separated by commas or spaces. Only the members the app calls.
 */
public class TagsEditText extends EditText {

    public TagsEditText(Context context) {
        super(context);
    }

    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tags typed so far, in order, empty ones left out.
     */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (String tag : getText().toString().split("[,\\s]+")) {
            if (!tag.isEmpty()) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * Replaces the text with the given tags; null leaves the field as it is.
     */
    public void setTags(String... tags) {
        if (tags == null) {
            return;
        }
        setText(TextUtils.join(", ", tags));
    }
}
