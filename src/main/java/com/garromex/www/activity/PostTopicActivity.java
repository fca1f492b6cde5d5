/*
 * Hosts a PostTopicFragment in the shared fragment container and passes it the two ids read from
 * the launching intent.
 */
package com.garromex.www.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garromex.www.R;
import com.garromex.www.base.BaseActivity;
import com.garromex.www.fragment.PostTopicFragment;

public class PostTopicActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_fragment_activity);
        // Both extras are null when the caller omits them. They are passed to the fragment without
        // checks.
        String postTitleAllId = getIntent().getStringExtra("posttopicAllTitleId");
        String postCircleId = getIntent().getStringExtra("posttopicCircleId");
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreate (e.g. a rotation) the manager has put back the fragment added below
        // under its tag; it only needs the ids again, which it does not keep.
        PostTopicFragment restored = (PostTopicFragment) fragmentManager.findFragmentByTag("PostTopic");
        if (restored != null) {
            restored.setDataId(postTitleAllId, postCircleId);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PostTopicFragment topicFragment = new PostTopicFragment();
        topicFragment.setDataId(postTitleAllId,postCircleId);
        // The "PostTopic" tag lets later code find this fragment with findFragmentByTag on the
        // same manager.
        transaction.add(R.id.base_layout, topicFragment,"PostTopic");
        transaction.commit();
    }
}
