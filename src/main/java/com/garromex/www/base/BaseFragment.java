package com.garromex.www.base;

import android.support.v4.app.Fragment;
import android.widget.TextView;

/**
 * Base of the app's fragments: subclasses bind titleTxt to their title view.
 */
public class BaseFragment extends Fragment {

    protected TextView titleTxt;

    protected void setTitle(String title) {
        if (titleTxt != null) {
            titleTxt.setText(title);
        }
    }
}
