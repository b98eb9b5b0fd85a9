/*
 * Stand-in for support-emoji's EmojiTextView, written for this project: a plain TextView; emoji
 * are drawn by the system font instead of the bundled emoji font.
 */
package android.support.text.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
