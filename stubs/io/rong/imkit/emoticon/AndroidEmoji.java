// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): emoji handling; text is given back as it is, as a Spannable.
package io.rong.imkit.emoticon;

import android.text.Spannable;
import android.text.SpannableString;

public class AndroidEmoji {

    public static Spannable ensure(String input) {
        return new SpannableString(input == null ? "" : input);
    }
}
