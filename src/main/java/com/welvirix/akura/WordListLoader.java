/*
 * Returns the itemlist string-array resource as a fixed-size List, reading resources afresh on
 * each call.
 */
package com.welvirix.akura;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class WordListLoader {

    public static List<String> loadWordList(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.itemlist));
    }
}
