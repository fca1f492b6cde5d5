/*
 * Extends the text-only praise row with an image grid that is inflated into the row's ViewStub.
 * The grid is then kept in multiImageView for the adapter to fill.
 */
package com.garromex.www.view.adapter.holder;

import android.view.View;
import android.view.ViewStub;

import com.garromex.www.R;
import com.garromex.www.view.widget.MultiImageView;
import com.zhy.autolayout.utils.AutoUtils;

class ImgPraiseViewHolder extends TxtPraiseViewHolder {

    public MultiImageView multiImageView;

    /**
     * super() leaves the stub alone, so initSubView finds it here and inflates the grid into it.
     */
    public ImgPraiseViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.theme_detail_listitem_stub);
        initSubView(viewStub);

    }

    public void initSubView(ViewStub viewStub) {
        // Fails fast, because the grid can only be placed by inflating this stub.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_theme_detail_actile_and_imgs);
        // A ViewStub can be inflated only once; it is replaced in its parent, so a second call on
        // the same stub fails.
        View mainView = viewStub.inflate();
        View inflatedView = mainView.findViewById(R.id.theme_detail_listitem_article_and_imgs_mulitimage);
        // If the inflated layout has no view with that id, multiImageView stays null.
        if (inflatedView != null) {
            multiImageView = (MultiImageView) inflatedView;
        }
    }
}
