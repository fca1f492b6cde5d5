/*
 * Callback that receives an int position when it fires.
 */
package com.garromex.www.spannable;

public interface ISpanClick {

    void onClick(int position);

}
