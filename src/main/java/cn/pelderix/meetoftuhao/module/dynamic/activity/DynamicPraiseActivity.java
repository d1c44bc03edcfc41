/*
 * Lists the users who praised one dynamic. It reads the dynamic id from the intent and puts a
 * DynamicPraiseFragment into the layout, with a DynamicPraiseAdapter over a page list that starts
 * empty. The top return area closes the screen.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicPraiseAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.comment.DynamicPraiseFragment;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class DynamicPraiseActivity extends BaseActivity {
    long dynamicId;
    PageList<User> users = new PageList<User>();
    private DynamicPraiseFragment praiseFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_praise_main);
        ((LinearLayout)findViewById(R.id.dynamic_praise_top_return_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // -111 marks a missing extra, and in that case the activity finishes.
        dynamicId = getIntent().getLongExtra(StringDecoder.decode(""), -111);
        if (dynamicId == -111) {
            finish();
        }
        // The fragment gets both the adapter and the dynamic id, and it is placed into the list
        // container through a replace transaction.
        praiseFragment = new DynamicPraiseFragment(createAdapter(users), dynamicId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.dynamic_praise_listview_rl, praiseFragment);
        fragmentTransaction.commit();
    }

    /**
     * Builds the praise list adapter over the given page list, for the fragment to use.
     */
    private PageListAdapter<User> createAdapter(PageList<User> users2) {
        return new DynamicPraiseAdapter(getActivity2(), users2);
    }


}
