/*
 * Opens TMNewsNoLazyPageFragment through the inherited navigate2Fragment, with the plate id in the
 * arguments under "plate_id". No title is passed; the third argument is null.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A think-tank (政库) entry: the articles of its plate.
 */
public class TMPoliticalDetailsActivity extends TMNewsNavigateActivity {

    public static void start(Context context, int plateId) {
        Bundle arguments = new Bundle();
        arguments.putInt("plate_id", plateId);
        navigate2Fragment(context, TMNewsNoLazyPageFragment.class.getName(), null, arguments);
    }
}
