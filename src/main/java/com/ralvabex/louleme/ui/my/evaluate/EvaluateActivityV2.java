/*
 * Shows one evaluation list, chosen by the current user's role. When UIHelper.isMaster() is true
 * it shows the owner evaluation fragment under the owner title. Otherwise it shows the master
 * evaluation fragment under the master title. The chosen fragment replaces whatever is in
 * fl_evaluate.
 */
package com.ralvabex.louleme.ui.my.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.common.UIHelper;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerFragment;

public class EvaluateActivityV2 extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, EvaluateActivityV2.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_v2);

        BaseRecyclerFragment fragment;
        if(UIHelper.isMaster()){
            setTitle("业主评价");
            fragment = OwnerEvaluateFragment.newInstance();
        } else {
            setTitle("师傅评价");
            fragment = MasterEvaluateFragment.newInstance();
        }


        setDisplayHomeAsUp("我");

        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved. The cost is that the change may be lost if the state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_evaluate, fragment)
                .commitAllowingStateLoss();
    }
}
