/*
 * Feeds an ExpandableListView with named groups of child strings. The group names come from a
 * fixed array, and the children come from six per-group lists stored in a map keyed by those
 * names. setData rebuilds the lists and map from server beans by title id, and only names with a
 * map entry appear as groups. Every positional lookup goes through groupName, so group order
 * always follows the fixed array rather than the HashMap's order. Group rows show the name, and
 * child rows show a child string and open the theme detail screen on click.
 */
package com.garromex.www.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garromex.www.R;
import com.garromex.www.bean.FollowListBean;
import com.garromex.www.manager.LauncherManager;
import com.garromex.www.view.UIFactory.UIF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowAdapter extends BaseExpandableListAdapter {
    /**
     * The order of this array sets the order of the groups, and titleId n maps to index n - 1.
     */
    private String[] parentList = {"明星", "情感", "游戏", "爱好", "亲子","夜间故事"};
    private List<String> childrenList1;
    private List<String> childrenList2;
    private List<String> childrenList3;
    private List<String> childrenList4;
    private List<String> childrenList5;
    private List<String> childrenList6;
    /**
     * Each key is a group name and each value is that group's list. A name with no key is not
     * shown at all.
     */
    private Map<String, List<String>> dataset;
    private Context context;

    public FollowAdapter(Context context) {
        dataset = new HashMap<>();
        childrenList1 = new ArrayList<>();
        childrenList2 = new ArrayList<>();
        childrenList3 = new ArrayList<>();
        childrenList4 = new ArrayList<>();
        childrenList5 = new ArrayList<>();
        childrenList6 = new ArrayList<>();
        this.context = context;
        initialData();
    }
    /**
     * Fills only the first three lists and map entries, so before any setData there are three
     * groups of three children each.
     */
    private void initialData() {
        childrenList1.add("可爱的女人");
        childrenList1.add("可爱的男人");
        childrenList1.add("可爱的同志");
        childrenList2.add("杨洋");
        childrenList2.add("李易峰");
        childrenList2.add("胡歌");
        childrenList3.add("睡前一笑");
        childrenList3.add("晚间新闻");
        childrenList3.add("夜间一点红");
        dataset.put(parentList[0], childrenList1);
        dataset.put(parentList[1], childrenList2);
        dataset.put(parentList[2], childrenList3);

    }

    /**
     * A title id with no beans leaves its name out of the map, which hides that group. For
     * example, ids [2, 2, 5] give a group count of 2, with parentList[1] holding two children and
     * parentList[4] holding one. No notify call is made here.
     */
    public void setData(List<FollowListBean.ResultBean.ListBean>listbean){
        dataset.clear();
        childrenList1.clear();
        childrenList2.clear();
        childrenList3.clear();
        childrenList4.clear();
        childrenList5.clear();
        childrenList6.clear();
        // The map key is the titleId's name, parentList[titleId - 1]; other titleIds are skipped.
        for(int i=0;i<listbean.size();i++){

            if(listbean.get(i).getTitleId()==1){
                childrenList1.add(listbean.get(i).getCircleTitle());
                dataset.put(parentList[0], childrenList1);
            }else if(listbean.get(i).getTitleId()==2){
                childrenList2.add(listbean.get(i).getCircleTitle());
                dataset.put(parentList[1], childrenList2);
            }else if(listbean.get(i).getTitleId()==3){
                childrenList3.add(listbean.get(i).getCircleTitle());
                dataset.put(parentList[2], childrenList3);
            }else if(listbean.get(i).getTitleId()==4){
                childrenList4.add(listbean.get(i).getCircleTitle());
                dataset.put(parentList[3], childrenList4);
            }else if(listbean.get(i).getTitleId()==5){
                childrenList5.add(listbean.get(i).getCircleTitle());
                dataset.put(parentList[4], childrenList5);
            }else if(listbean.get(i).getTitleId()==6){
                childrenList6.add(listbean.get(i).getCircleTitle());
                dataset.put(parentList[5], childrenList6);
            }
        }
    }

    /**
     * The group at this position: the names in parentList that have an entry in dataset, in
     * parentList's order.
     */
    private String groupName(int groupPosition) {
        for (String name : parentList) {
            // The post-decrement counts down only on names present in the map. With parentList[1]
            // and parentList[4] present, position 1 skips index 1 (the counter reaches 0) and
            // returns index 4.
            if (dataset.containsKey(name) && groupPosition-- == 0) {
                return name;
            }
        }
        // Reached only when the position is at or past the number of groups present.
        return null;
    }

    @Override
    public Object getChild(int parentPos, int childPos) {

        // Resolves the group to its name, then indexes into that name's child list.
        return dataset.get(groupName(parentPos)).get(childPos);
    }

    @Override
    public int getGroupCount() {
        // The count is the number of map entries; groupName maps each position to one of them.
        return dataset.size();
    }


    @Override
    public int getChildrenCount(int parentPos) {
        return dataset.get(groupName(parentPos)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataset.get(groupName(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are plain positions, which is consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int parentPos, int childPos) {
        return childPos;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_follow_parent, null);
        }

        // Tags keyed by the two layout ids record the group and child positions on the row. A
        // group row stores -1 as its child position.
        convertView.setTag(R.layout.item_follow_parent, groupPosition);
        convertView.setTag(R.layout.item_follow_child, -1);
        TextView text = (TextView) convertView.findViewById(R.id.parent_title);
        // The size and margins are applied on every call, so recycled views get them too.
        UIF.setTextSize(text,30);
        UIF.setLinearLayoutViewMargins(text, UIF.scaleWidth(55), UIF.scaleWidth(30), 0, UIF.scaleWidth(30));

        text.setText(groupName(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int parentPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
       // The view is inflated with a null parent, so the root's own layout params from the XML are
       // not applied.
       if (convertView == null) {
            LayoutInflater layoutInflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_follow_child, null);
        }
        convertView.setTag(R.layout.item_follow_parent, parentPos);
        convertView.setTag(R.layout.item_follow_child, childPos);
        final SimpleDraweeView mfollow_circle_img = (SimpleDraweeView) convertView.findViewById(R.id.follow_circle_img);
        final TextView mfollow_circle_name_txt = (TextView) convertView.findViewById(R.id.follow_circle_name_txt);
        final TextView mfollow_topic_num = (TextView) convertView.findViewById(R.id.follow_topic_num);
        final TextView mfollows_num = (TextView) convertView.findViewById(R.id.follows_num);
        final TextView mfollow_btn = (TextView) convertView.findViewById(R.id.follow_btn);
        final ImageView line = (ImageView) convertView.findViewById(R.id.line);

        // Both sides of the image use scaleWidth, which keeps it square.
        UIF.setRelativeLayoutViewSize(mfollow_circle_img, UIF.scaleWidth(116), UIF.scaleWidth(116));
        UIF.setRelativeLayoutViewMargins(mfollow_circle_img, UIF.scaleWidth(30), UIF.scaleWidth(30), 0, UIF.scaleWidth(30));
        UIF.setRelativeLayoutViewMargins(mfollow_circle_name_txt, UIF.scaleWidth(30), 0, 0, 0);
        UIF.setRelativeLayoutViewMargins(mfollow_topic_num, UIF.scaleWidth(30), UIF.scaleHeight(5), 0, 0);
        UIF.setRelativeLayoutViewMargins(mfollows_num, UIF.scaleWidth(30), 0, 0, 0);
        UIF.setTextSize(mfollow_circle_name_txt,32);
        UIF.setTextSize(mfollow_topic_num,23);
        UIF.setTextSize(mfollows_num,23);
        UIF.setRelativeLayoutViewSize(mfollow_btn, UIF.scaleWidth(120), UIF.scaleHeight(80));
        UIF.setLinearLayoutViewMargins(line, UIF.scaleWidth(200), UIF.scaleHeight(5), 0, 0);

        // Only the name text is set from the data. The other views get sizes and margins here but
        // no content.
        mfollow_circle_name_txt.setText(dataset.get(groupName(parentPos)).get(childPos));
        // The listener is replaced on each bind, and every child row opens the same theme detail
        // entry regardless of position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherManager.toThemeDetail(context);
            }
        });
        return convertView;
    }

    static class FollowViewHolder {

    }
}
