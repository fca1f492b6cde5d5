/*
 * Shows a PersonInfoAdapter built from a UserBean parsed by Gson from JSON, and checks its seven
 * rows, each pairing a label with a value. Tapping each row must report positions 0 to 6 to the
 * click listener.
 */
package com.garromex.www.view.adapter;

import android.support.v7.widget.RecyclerView;

import com.garromex.www.Steps;
import com.garromex.www.bean.UserBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonInfoAdapterTest {

    @Test
    public void showsSevenRowsOfTheUserAndTellsTheTappedRow() {
        UserBean user = new Gson().fromJson("{\"status\":\"200\",\"result\":{\"userId\":\"7\",\"userName\":\"小明\","
                + "\"topicName\":\"恋爱日记\",\"titleDetail\":\"第一帖\",\"age\":\"20\",\"address\":\"北京\","
                + "\"career\":\"学生\",\"signature\":\"你好\"}}", UserBean.class);
        PersonInfoAdapter adapter = new PersonInfoAdapter(RuntimeEnvironment.getApplication(), user);
        List<Integer> heard = new ArrayList<>();
        // The listener records each reported position, to be compared after clickAll.
        adapter.setOnItemClickListener((v, position) -> heard.add(position));
        RecyclerView list = Steps.show(adapter);
        // The "4天" on the first row is not in the JSON, so that text does not come from the bean.
        assertEquals(Arrays.asList("小明|活跃天数：4天", "年龄|20", "地区|北京", "职业|学生", "个性签名|你好",
                "圈子|恋爱日记", "话题|第一帖"), Steps.rowTexts(list));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), Steps.clickAll(list, heard));
    }
}
