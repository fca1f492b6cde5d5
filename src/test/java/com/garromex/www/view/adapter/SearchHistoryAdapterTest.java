/*
 * Shows a SearchHistoryAdapter with two entries followed by a "清除搜索记录" footer row; taps report
 * every position, the footer's 2 included. An empty history gives no rows at all, not even the
 * footer.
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
public class SearchHistoryAdapterTest {

    @Test
    public void showsTheHistoryThenItsFooterAndTellsTheTappedRow() {
        // Wrapping in an ArrayList gives the adapter a resizable list; Arrays.asList alone is
        // fixed in size.
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(new ArrayList<>(Arrays.asList("火锅", "电影")));
        List<Integer> heard = new ArrayList<>();
        // heard::add records each position the adapter reports.
        adapter.setOnHisListener(heard::add);
        RecyclerView list = Steps.show(adapter);
        assertEquals(Arrays.asList("火锅", "电影", "清除搜索记录"), Steps.rowTexts(list));
        assertEquals(Arrays.asList(0, 1, 2), Steps.clickAll(list, heard));

        // No history: not even the footer.
        assertEquals(0, new SearchHistoryAdapter(new ArrayList<String>()).getItemCount());
    }
}
