package com.garromex.www.view.adapter.holder;

import android.view.View;
import android.view.ViewStub;

import com.garromex.www.R;
import com.garromex.www.view.widget.MultiImageView;

/**
 * A theme-detail post with a picture grid inflated into the item's stub.
 */
public class ThemeDetailImagesViewHolder extends ThemeDetailBaseItemViewHolder {

    /**
     * Set by initSubView, which the base constructor calls before this class's field initialisers
     * run: so no initialiser here, or it would wipe the value.
     */
    public MultiImageView multiImageView;

    public ThemeDetailImagesViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initSubView(ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_theme_detail_actile_and_imgs);
        View mainView = viewStub.inflate();
        multiImageView = (MultiImageView) mainView.findViewById(R.id.theme_detail_listitem_article_and_imgs_mulitimage);
    }
}
