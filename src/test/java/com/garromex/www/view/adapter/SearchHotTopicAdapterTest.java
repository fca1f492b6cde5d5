/*
 * Runs under Robolectric and gives SearchHotTopicAdapter three topics, shows it in a RecyclerView,
 * and expects the rows' texts to equal the topics in order and clicking every row to yield 0, 1
 * and 2.
 */
package com.garromex.www.view.adapter;

import android.support.v7.widget.RecyclerView;

import com.garromex.www.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchHotTopicAdapterTest {

    @Test
    public void showsEachHotTopicAndTellsTheTappedRow() {
        List<String> topics = Arrays.asList("热门一", "热门二", "热门三");
        SearchHotTopicAdapter adapter = new SearchHotTopicAdapter(topics);
        List<Integer> heard = new ArrayList<>();
        // heard::add appends every integer the listener is passed, so heard keeps them in the
        // order the rows were tapped.
        adapter.setOnHisListener(heard::add);
        RecyclerView list = Steps.show(adapter);
        assertEquals(topics, Steps.rowTexts(list));
        assertEquals(Arrays.asList(0, 1, 2), Steps.clickAll(list, heard));
    }
}
